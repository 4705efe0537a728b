/*
 * Special topic with two logos, a description, a title, an id, a publish time and a raw JSON
 * content block. Java serialization writes the declared plain fields by default; content is left
 * out of those fields and written after them as a JSON string, and readObject parses it back.
 * formatTime turns a time in seconds into a yyyy-MM-dd date while holding a lock on a shared
 * formatter.
 */
package fm.xiami.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialTopic implements Image, Serializable {
    @SerializedName("max_logo")
    private String maxLogo;

    @SerializedName("min_logo")
    private String minLogo;

    private String description;

    @SerializedName("content_data")
    private JsonElement content;

    /**
     * Lists the fields that defaultWriteObject writes. content is not listed, so a new field must
     * be added here or it will not be serialized.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("maxLogo", String.class),
            new ObjectStreamField("minLogo", String.class),
            new ObjectStreamField("description", String.class),
            new ObjectStreamField("updateTime", long.class),
            new ObjectStreamField("id", int.class),
            new ObjectStreamField("title", String.class)
    };

    /**
     * Order matters: the default fields go first and the content string after them, and readObject
     * must read them back in the same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(content == null ? null : content.toString());
    }

    /**
     * A null string restores null content; otherwise JsonParser rebuilds the tree, so {"a":1}
     * becomes a JsonObject with one member.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        content = json == null ? null : new JsonParser().parse(json);
    }

    /**
     * The JSON key gmt_pub fills this field; formatTime treats such values as seconds.
     */
    @SerializedName("gmt_pub")
    private long updateTime;

    private int id;

    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaxLogo() {
        return maxLogo;
    }

    public void setMaxLogo(String maxLogo) {
        this.maxLogo = maxLogo;
    }

    public String getMinLogo() {
        return minLogo;
    }

    public void setMinLogo(String minLogo) {
        this.minLogo = minLogo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JsonElement getContent() {
        return content;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getImageUrl() {
        return maxLogo;
    }

    @Override
    public String getImageName() {
        return null;
    }

    /**
     * SimpleDateFormat is not thread-safe, which is why formatTime synchronizes on this shared
     * instance.
     */
    static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Multiplies by 1000 because the input counts seconds and Date takes milliseconds; 86400 gives
     * the date one day after the epoch in the default time zone.
     */
    public static String formatTime(long time) {
        synchronized (FORMAT) {
            return FORMAT.format(new Date(time * 1000));
        }
    }
}
