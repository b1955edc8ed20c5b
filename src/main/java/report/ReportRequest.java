package report;

import java.util.Map;

/** A report GET request: its URL and headers, and whether it carries a request signature. */
public class ReportRequest {
    private final String url;
    private final Map<String, String> headers;
    private boolean signed;

    public ReportRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}
