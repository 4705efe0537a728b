package com.aliyun.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginManagerTest {

    /**
     * Two default entries with index 5 and 1, and one http entry with no default flag, which
     * should land among the other plugins.
     */
    private static final String PLUGIN_JSON = "{\"plugins\":["
            + "{\"url\":\"action://android.intent.action.VIEW\",\"name\":\"view\",\"index\":5,\"default\":true},"
            + "{\"url\":\"activity://android.app.Activity?from=tv\",\"name\":\"home\",\"index\":1,\"default\":true},"
            + "{\"url\":\"http://127.0.0.1/more\",\"name\":\"web\"}]}";

    /** An AssetManager over a zip that holds assets/plugins/plugin.json, standing for a plugin package. */
    private static AssetManager pluginAssets() throws Exception {
        // A temporary zip whose only entry is the plugin file serves as the package's contents.
        File apk = File.createTempFile("plugin", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/plugins/plugin.json"));
            zip.write(PLUGIN_JSON.getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return assets;
    }

    private static PackageInfo pkg(String name, String sharedUserId) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.sharedUserId = sharedUserId;
        return info;
    }

    @Test
    public void findsThePluginsOfPackagesSharingTheUserIdAndSortsThem() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // The app's own package gets sharedUserId "shared", so the music package matches it and
        // the package with "foreign" does not.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).sharedUserId = "shared";
        shadowOf(app.getPackageManager()).installPackage(pkg("com.aliyun.pwmob.plugin.music", "shared"));
        shadowOf(app.getPackageManager()).installPackage(pkg("com.aliyun.pwmob.plugin.other", "foreign"));
        final AssetManager assets = pluginAssets();
        // Only the music package's context returns the zip's assets; a request for any other
        // package gets the app itself.
        Context context = new ContextWrapper(app) {
            @Override
            public Context createPackageContext(String packageName, int flags) {
                if (!packageName.equals("com.aliyun.pwmob.plugin.music")) {
                    return app;
                }
                return new ContextWrapper(app) {
                    @Override
                    public AssetManager getAssets() {
                        return assets;
                    }
                };
            }
        };

        PluginManager manager = new PluginManager();
        manager.findPlugins(context);

        // 3 is every entry of plugin.json.
        assertEquals(3, manager.getAllPlugins().size());
        Plugin[] defaults = manager.getDefaultPlugins();
        // home, with index 1, comes before view, with index 5.
        assertEquals("home", defaults[0].getName());
        assertEquals("view", defaults[1].getName());
        // The http entry, having no default flag, is the first of the other plugins, typed web.
        assertEquals(Plugin.PluginType.web, manager.getOtherPlugins()[0].getType());
        Intent intent = defaults[0].getIntent(app);
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tv", intent.getStringExtra("from"));
        assertEquals(Intent.ACTION_VIEW, defaults[1].getIntent(app).getAction());
    }
}
