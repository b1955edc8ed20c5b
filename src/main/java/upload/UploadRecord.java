package upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The state of one activation upload: the day it was sent and its status (0 not sent, -1 failed or in flight, 1 done). */
public class UploadRecord {
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("status")
    public long status;

    public UploadRecord() {
    }

    public UploadRecord(String date, long status) {
        this.date = date;
        this.status = status;
    }

    @Override
    public String toString() {
        return "UploadRecord{date='" + date + "', status=" + status + '}';
    }
}
