package k3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An event the client reports to the nav server (json errors, player errors): its name and its data. */
public class EventReport<T> {
    @Expose
    @SerializedName("event")
    private String event;
    @Expose
    @SerializedName("data")
    private T data;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventName(String event) {
        this.event = event;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setParams(T data) {
        this.data = data;
    }
}
