/*
 * Serializable description of a share service: its name, id, nickname and icon, plus a binding
 * flag that Gson reads from the binded key.
 */
package fm.xiami.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareService implements Serializable {

    private static final long serialVersionUID = 8336320826194444157L;
    private String name;
    private String serviceId;
    /**
     * Boxed Boolean, so it stays null when the JSON has no binded key, and unboxing it then
     * throws.
     */
    @SerializedName("binded")
    private Boolean isBinded;
    private String nickname;
    /**
     * Read from the service_icon key; name, serviceId and nickname use their own names as JSON
     * keys.
     */
    @SerializedName("service_icon")
    private String serviceIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Boolean getIsBinded() {
        return isBinded;
    }

    public void setIsBinded(Boolean isBinded) {
        this.isBinded = isBinded;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

}
