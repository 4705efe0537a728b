/*
 * Keeps the device's uuid and turns it into a strategy string for the IDeviceSecurity client,
 * which is notified each time the uuid changes. The uuid comes from local storage, from a server
 * lookup started through StrategyFetcher, or from a register request whose reply
 * UuidUpdateListener passes back into updateUuid. Strategies from saveStrategy are stored
 * encrypted in the strategy preferences and, once present, replace the digest-built strategy. Each
 * getStrategy call also compares a hash of the device details with the saved one and reports a
 * change. sendLog posts a separate log with network details and, when it can be read, location.
 */
package com.taobao.dp.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.bean.StrategyBean;
import com.taobao.dp.client.IDeviceSecurity;
import com.taobao.dp.crypto.CipherUtil;
import com.taobao.dp.crypto.DigestUtil;
import com.taobao.dp.http.IUrlRequestService;
import com.taobao.dp.http.ResponseParser;
import com.taobao.dp.http.ServerApi;
import com.taobao.dp.http.ServerRequest;
import com.taobao.dp.strategy.StrategyEntry;
import com.taobao.dp.strategy.StrategyEvaluator;
import com.taobao.dp.util.DeviceInfoUtil;
import com.taobao.dp.util.EncodingUtil;
import com.taobao.dp.util.HexUtil;
import com.taobao.dp.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StrategyManager
{
  /**
   * Each constructed manager overwrites this, so it holds the context of the most recent one.
   */
  public static Context appContext = null;
  /**
   * Mirrors the uuid most recently passed to updateUuid in any instance.
   */
  public static String lastUuid;
  StrategyFetcher fetcher;
  IDeviceSecurity security;
  /**
   * Null until loadUuid or requestUuid supplies one; getStrategy returns null while it is null.
   */
  String uuid;
  private Context context;
  private IUrlRequestService requestService;

  public StrategyManager(Context appCtx, IUrlRequestService urlRequestService, IDeviceSecurity deviceSecurity)
  {
    this.context = appCtx;
    appContext = appCtx;
    this.security = deviceSecurity;
    this.requestService = urlRequestService;
    // The fetcher gets this manager so its lookups can call back into it.
    this.fetcher = new StrategyFetcher(appCtx, this);
  }

  final void updateUuid(String source, String newUuid)
  {
    // The uuid must be set before getStrategy runs, or the client would be notified with null or
    // with a strategy built from the old uuid.
    this.uuid = newUuid;
    this.security.notifyDidChanged(getStrategy());
    lastUuid = newUuid;
    LogUtil.info(source, newUuid);
  }

  /**
   * Builds one StrategyEntry per array element and leaves type, name or value unset when that key
   * is missing. An empty array gives an empty list, and any parse error gives null rather than a
   * partial list.
   */
  private static List parseStrategies(String json)
  {
    List entries = new ArrayList();
    try
    {
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); i++)
      {
        StrategyEntry entry = new StrategyEntry();
        JSONObject item = array.getJSONObject(i);
        if (item.has("type"))
          entry.setType(item.getString("type"));
        if (item.has("name"))
          entry.setName(item.getString("name"));
        if (item.has("value"))
          entry.setValue(item.getString("value"));
        entries.add(entry);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      entries = null;
    }
    return entries;
  }

  /**
   * Posts the serialized device details plus the uuid to the update endpoint. UpdateListener saves
   * deviceHash only after a 200 reply, so a failed report keeps the old hash and the next
   * getStrategy reports again. Does nothing without a uuid, and JSON errors are dropped.
   */
  private void reportDeviceInfo(String deviceHash)
  {
    if (this.uuid != null)
    {
      String deviceJson = EncodingUtil.decode(DeviceInfoUtil.serialize(this.fetcher.getDeviceInfo()));
      try
      {
        JSONObject request = new JSONObject(deviceJson);
        request.put("uuid", this.uuid);
        new ServerRequest(this.requestService, this.security, new UpdateListener(this, deviceHash)).send(ServerApi.UPDATE, request);
      }
      catch (JSONException exception)
      {
      }
    }
  }

  /**
   * Synchronized with loadUuid, so the uuid cannot change during the computation; any exception
   * from storage, decryption or hashing yields null.
   */
  public final synchronized String getStrategy()
  {
    try
    {
      if (this.uuid == null)
        return null;
      String strategy;
      String stored = this.context.getSharedPreferences("strategy", Context.MODE_PRIVATE).getString("strategy", null);
      // Without a saved server strategy, the result is the uuid's MD5 hex followed by 16
      // characters (positions 8 to 23) of the device-key MD5 hex and 16 characters of the BSSID
      // MD5 hex.
      if (stored == null)
      {
        DeviceInfo info = this.fetcher.getDeviceInfo();
        // Joins aid, OS, CPU, resolution, RAM, storage and IMEI in this order. The device hash
        // below rebuilds the same string, so reordering changes both digests and makes every
        // device look changed once.
        String deviceKey = new StringBuilder().append(info.getAid()).append(info.getOs()).append(info.getCpu()).append(info.getResolution()).append(info.getRam()).append(info.getStorage()).append(info.getImei()).toString();
        String bssid = info.getBssid();
        String deviceDigest = HexUtil.toHexString(DigestUtil.getInstance().digest(deviceKey, "MD5"));
        String uuidDigest = HexUtil.toHexString(DigestUtil.getInstance().digest(this.uuid, "MD5"));
        String devicePart = deviceDigest.substring(8, 24);
        String bssidPart = HexUtil.toHexString(DigestUtil.getInstance().digest(bssid, "MD5")).substring(8, 24);
        strategy = uuidDigest + devicePart + bssidPart;
      }
      else
      {
        // A stored strategy is decrypted, parsed and handed to StrategyEvaluator; if parsing
        // fails, the evaluator receives null.
        strategy = StrategyEvaluator.evaluate(parseStrategies(CipherUtil.getInstance().decrypt(stored)));
      }
      // In debug builds the device details are reported on every call, with the literal test as
      // the hash that UpdateListener saves on success.
      if (LogUtil.DEBUG)
        reportDeviceInfo("test");
      DeviceInfo currentInfo = this.fetcher.getDeviceInfo();
      String currentKey = new StringBuilder().append(currentInfo.getAid()).append(currentInfo.getOs()).append(currentInfo.getCpu()).append(currentInfo.getResolution()).append(currentInfo.getRam()).append(currentInfo.getStorage()).append(currentInfo.getImei()).toString();
      String currentHash = HexUtil.toHexString(DigestUtil.getInstance().digest(currentKey, "MD5"));
      if (currentHash != null)
      {
        String savedHash = this.fetcher.getDeviceHash();
        if (!currentHash.equals(savedHash))
        {
          // first run stores the hash, a changed device is reported to the server
          if (savedHash == null)
            this.fetcher.saveDeviceHash(currentHash);
          else
            reportDeviceInfo(currentHash);
        }
      }
      return strategy;
    }
    catch (Exception exception)
    {
      return null;
    }
  }

  /**
   * Extracts the strategies from a server reply and stores them as an encrypted JSON array under
   * the strategy key that getStrategy reads. From then on getStrategy uses them instead of the
   * digest. If encryption throws, the previous value stays.
   */
  public final void saveStrategy(String response)
  {
    new StrategyBean();
    List strategies = ResponseParser.parse(response).getStrategies();
    String json = new JSONArray(strategies).toString();
    SharedPreferences preferences = this.context.getSharedPreferences("strategy", Context.MODE_PRIVATE);
    try
    {
      String encrypted = CipherUtil.getInstance().encrypt(json);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("strategy", encrypted);
      editor.commit();
    }
    catch (Exception exception)
    {
    }
  }

  /**
   * Runs only while the uuid is null or empty. A non-empty stored uuid is adopted at once;
   * otherwise the fetcher starts a server lookup whose listener ends in requestUuid. Exceptions
   * are logged and leave the uuid unset, so a later call retries.
   */
  public final synchronized void loadUuid()
  {
    if ((this.uuid == null) || ("".equals(this.uuid)))
    {
      try
      {
        String storedUuid = this.fetcher.getStoredUuid();
        if ((storedUuid != null) && (!"".equals(storedUuid)))
        {
          updateUuid("local", storedUuid);
        }
        else
        {
          StrategyFetcher strategyFetcher = this.fetcher;
          this.security.getAppName();
          strategyFetcher.fetchUuid(this.security, this.requestService);
        }
      }
      catch (Exception exception)
      {
        LogUtil.logException(exception);
      }
    }
  }

  /**
   * Sends a log with the given nick and the security token as did, adding location and network
   * details when available; a JSONException while building it stops the send.
   */
  public final void sendLog(String nick)
  {
    try
    {
      JSONObject log = new JSONObject();
      log.put("nick", nick);
      log.put("did", this.security.getSecurityToken());
      try
      {
        Class utilClass = Class.forName("com.taobao.tao.util.TBSUtil");
        Class locationClass = Class.forName("android.taobao.locate.LocationInfo");
        Method getLongitude = locationClass.getMethod("getLongitude", new Class[0]);
        Method getOffsetLongitude = locationClass.getMethod("getOffsetLongitude", new Class[0]);
        Method getLatitude = locationClass.getMethod("getLatitude", new Class[0]);
        Method getOffsetLatitude = locationClass.getMethod("getOffsetLatitude", new Class[0]);
        if (utilClass != null)
        {
          Method getLocationInfo = utilClass.getDeclaredMethod("getLocationInfo", new Class[] { Context.class });
          if (getLocationInfo != null)
          {
            Object locationInfo = getLocationInfo.invoke(utilClass, new Object[] { this.context });
            if (locationInfo != null)
            {
              double longitude = ((Double)getLongitude.invoke(locationInfo, new Object[0])).doubleValue();
              // A NaN reading falls back to the offset coordinate. For example, longitude NaN with
              // offset 120.1 and latitude 30.2 gives the location 120.1,30.2.
              if (Double.isNaN(longitude))
                longitude = ((Double)getOffsetLongitude.invoke(locationInfo, new Object[0])).doubleValue();
              double latitude = ((Double)getLatitude.invoke(locationInfo, new Object[0])).doubleValue();
              if (Double.isNaN(latitude))
                latitude = ((Double)getOffsetLatitude.invoke(locationInfo, new Object[0])).doubleValue();
              String location = Double.toString(longitude) + "," + Double.toString(latitude);
              if ((location != null) && (location.length() > 0))
                log.put("location", location);
            }
          }
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      DeviceInfo info = this.fetcher.getDeviceInfo();
      String bssid = info.getBssid();
      String ssid = info.getSsid();
      String providerName = info.getProvidername();
      String cellId = info.getCellId();
      // Each network field is added only when it is non-null and longer than one character.
      if ((bssid != null) && (bssid.length() > 1))
        log.put("bssid", bssid);
      if ((ssid != null) && (ssid.length() > 1))
        log.put("ssid", ssid);
      if ((providerName != null) && (providerName.length() > 1))
        log.put("providername", providerName);
      if ((cellId != null) && (cellId.length() > 1))
        log.put("cellId", cellId);
      new ServerRequest(this.requestService, this.security, new LogListener(this)).send("log", log);
    }
    catch (JSONException exception)
    {
      LogUtil.logException(exception);
    }
  }

  /**
   * A non-empty uuid is adopted with the query source. A null or empty one starts a registration
   * with the device details, and UuidUpdateListener hands the reply back to updateUuid.
   */
  public final void requestUuid(String newUuid)
  {
    if ((newUuid != null) && (!"".equals(newUuid)))
    {
      updateUuid(ServerApi.QUERY, newUuid);
    }
    else
    {
      try
      {
        String deviceJson = EncodingUtil.decode(DeviceInfoUtil.serialize(this.fetcher.getDeviceInfo()));
        new ServerRequest(this.requestService, this.security, new UuidUpdateListener(this)).send(ServerApi.REGISTER, new JSONObject(deviceJson));
      }
      catch (Exception exception)
      {
        LogUtil.logException(exception);
      }
    }
  }
}
