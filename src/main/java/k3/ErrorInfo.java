/*
 * Holds the details of a response that failed to parse: the raw text, the request path, and the
 * exception's class name and message. It is only written through setters and read by Gson when
 * serialized.
 */
package k3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What a response that failed to parse looked like (reported as an {@link EventReport}). */
public class ErrorInfo {
    @Expose
    @SerializedName("jsonText")
    private String jsonText;
    @Expose
    @SerializedName("path")
    private String path;
    @Expose
    @SerializedName("errorClass")
    private String errorClass;
    @Expose
    @SerializedName("errorMessage")
    private String errorMessage;

    public void setJsonText(String jsonText) {
        this.jsonText = jsonText;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setErrorClass(String errorClass) {
        this.errorClass = errorClass;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
