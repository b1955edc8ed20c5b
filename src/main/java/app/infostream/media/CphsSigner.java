/*
 * Builds a signed GET request for a content host from the credentials carried in a news item's
 * CiphertextBean. buildSignedRequest gathers fixed and extra query parameters, sorts them into one
 * canonical query string through canonicalQuery, and passes that string with a UTC timestamp to
 * buildAuthSignature. buildAuthSignature hashes a canonical request, wraps that hash in a string
 * to sign, and signs it with a key chained through deriveSigningKey and hmacSha256. The hex
 * signature goes into an Authorization header whose credential scope and signed-header list must
 * match what was signed, and the same query string becomes the URL.
 */
package app.infostream.media;

import com.smart.system.commonlib.QueryUtils;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import app.log.Logger;

import report.HexUtils;
import report.ReportRequest;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CphsSigner {

    private static final BitSet unreservedChars = new BitSet(256);



    /**
     * Returns null when the item has no CiphertextBean; extraParams must not be null because
     * putAll reads it.
     */
    public static ReportRequest buildSignedRequest(InfoStreamNewsBean streamNewsBean, long timeMillis, Map<String, String> extraParams) {
        CiphertextBean ciphertextBean = streamNewsBean.getCiphertextBean();
        if (ciphertextBean == null) return null;
        String host = ciphertextBean.getHost();
        String region = ciphertextBean.getRegion();

        // One timestamp feeds the X-Date header, the signed strings and, through its first eight
        // characters, the credential scope; timeMillis 0 gives "19700101T000000Z" and shortDate
        // "19700101".
        String xDate = formatDate(timeMillis);

        String service = ciphertextBean.getService();
        String shortDate = xDate.substring(0, 8);

        String accessKey = ciphertextBean.getAccessKey();

        //构建签名
        Map<String, String> params = new HashMap<>();
        params.put("ReqId", ciphertextBean.getReqId());
        params.put("Version", ciphertextBean.getVersion());
        params.put("Partner", ciphertextBean.getPartner());
        params.put("AccessToken", ciphertextBean.getAccessToken());
        params.put("GroupId", streamNewsBean.getCpNewsId());
        // Added last, so an extra key such as "ReqId" replaces the value taken from the bean.
        params.putAll(extraParams);
        // The same string is signed and appended to the URL, so what is sent matches what was
        // signed.
        String canonicalQueryString = canonicalQuery(params);

        String encodedSignature;
        try {
            String secretKey = ciphertextBean.getSecretKey();
            encodedSignature = buildAuthSignature(host, "GET", canonicalQueryString, null, xDate, service, region, secretKey);
        } catch (Exception e) {
            encodedSignature = null;
            Logger.debugWithThrowable("CPHSUtils", "sign Exception", e);
        }
        // The scope shortDate/region/service/request and the header list host;x-date must match
        // those buildAuthSignature used when signing.
        String authorization = "HMAC-SHA256 "
                + "Credential=" + accessKey + "/" + shortDate + "/" + region + "/" + service + "/" + "request" + ", "
                + "SignedHeaders=" + "host;x-date" + ", "
                + "Signature=" + encodedSignature;

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);
        headers.put("X-Date", xDate);
        headers.put("Host", host);
        headers.put("ServiceName", "content");
        String url = "https://" + host + "/?" + canonicalQueryString;
        Logger.debug("CPHSUtils", "ctorHuoShanEventLogUrl url:" + url);
        Logger.debug("CPHSUtils", "ctorHuoShanEventLogUrl headers:" + headers);

        ReportRequest report = new ReportRequest(url, headers);
        report.setSigned(true);
        return report;
    }

    /**
     * Each HMAC output keys the next step: the secret's bytes key the date, then come region,
     * service and the literal "request", and the last output is the signing key.
     */
    private static byte[] deriveSigningKey(String secretKey, String date, String region, String serviceName) throws Exception {

        byte[] kDate;
        byte[] kRegion;
        byte[] kService;
        byte[] kSigning;

        kDate = hmacSha256(secretKey.getBytes(), date);
        kRegion = hmacSha256(kDate, region);
        kService = hmacSha256(kRegion, serviceName);
        kSigning = hmacSha256(kService, "request");

        return kSigning;
    }

    /**
     * Formats in UTC with a fixed US locale so the layout does not follow device settings; a new
     * formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe, between
     * threads.
     */
    private static String formatDate(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormatter.format(date);
    }


    /**
     * 哈希
     */
    public static String sha256Hex(byte[] data) throws Exception {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            return HexUtils.toHex(messageDigest.digest());
        } catch (Exception ex) {
            throw new Exception("Unable to compute hash while signing request: " + ex.getMessage(), ex);
        }
    }


    /**
     * HMAC-SHA256
     */
    public static byte[] hmacSha256(byte[] key, String msg) throws Exception {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA256");
            mac.init(secretKeySpec);
            return mac.doFinal(msg.getBytes());
        } catch (Exception ex) {
            throw new Exception("Unable to calculate a request signature: " + ex.getMessage(), ex);
        }
    }

    /**
     * 构建鉴权签名
     */
    public static String buildAuthSignature(String host, String requestMethod, String canonicalQueryString, byte[] requestBytes, String requestXDate, String serviceName, String regionName, String secretKey) throws Exception {

        byte[] signingKey;
        String encodedSignature;

        // A null body is hashed as zero bytes, which is the case for the GET request built by
        // buildSignedRequest.
        String hashedRequestPayload = requestBytes == null ? sha256Hex(new byte[0]) : sha256Hex(requestBytes);
        Logger.debug("MonitorReportManager", "xContentSha256:" + hashedRequestPayload);
        // requestXDate needs at least eight characters, since its date prefix forms both the
        // credential scope and the first key-derivation step.
        String requestDate = requestXDate.substring(0, 8);
        // Lines are the method, path "/", the sorted query, the host and x-date headers, a blank
        // line closing the header block, the signed header names and the payload hash.
        String canonicalRequestString = requestMethod + "\n" + "/" + "\n"
                + canonicalQueryString + "\nhost:" + host + "\nx-date:"
                + requestXDate + "\n" + "\n" + "host;x-date" + "\n" + hashedRequestPayload;

        // construct the string to be signed
        String algorithm = "HMAC-SHA256";
        String credentialScope = requestDate + "/" + regionName + "/"
                + serviceName + "/" + "request";
        // Algorithm name, full timestamp, scope and the hex SHA-256 of the canonical request, one
        // per line.
        String stringToSign = algorithm + "\n" + requestXDate + "\n"
                + credentialScope + "\n" + sha256Hex(canonicalRequestString.getBytes());

        // compute the signing key
        signingKey = deriveSigningKey(secretKey, requestDate, regionName,
                serviceName);

        // compute the signature
        byte[] signature = hmacSha256(signingKey, stringToSign);
        encodedSignature = HexUtils.toHex(signature);
        return encodedSignature;
    }


    /**
     * 组合参数
     */
    public static String canonicalQuery(Map<String, String> params) {
        // TreeMap sorts keys in case-sensitive natural order, so uppercase keys come before
        // lowercase ones; a null key throws here.
        Map<String, String> encodeParaTreeMap = new TreeMap<>(params);
        return QueryUtils.toQueryString(encodeParaTreeMap);
    }



}
