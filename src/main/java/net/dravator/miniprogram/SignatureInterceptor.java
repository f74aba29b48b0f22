/*
 * An OkHttp interceptor that adds a "signature" parameter computed by SignUtils.sign over the
 * request's parameter values. Values, not names, are collected from the query for GET and DELETE,
 * and from form fields or a JSON object body for POST; buildSignature sorts, joins and signs them,
 * and apiSign is dropped from the rebuilt request. A request with a non-empty filterSignature
 * header passes through untouched, as do other methods and POST bodies that are neither forms nor
 * JSON.
 */
package net.dravator.miniprogram;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignatureInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any non-empty filterSignature header opts the request out; the header itself stays on
        // the request.
        if (!TextUtils.isEmpty(request.header("filterSignature"))) {
            return chain.proceed(request);
        }
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        String method = request.method();
        // Only values are collected, so names do not affect the signature: {a=1, b=2} and {a=2,
        // b=1} both sign "12".
        ArrayList<String> keyAndValueSet = new ArrayList<>();
        if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
            HttpUrl httpUrl = request.url();
            String encodedQuery = httpUrl.encodedQuery();
            // A GET or DELETE without a query string is sent unchanged and unsigned.
            if (encodedQuery != null) {
                // Names come from a set and queryParameter returns the first value, so a repeated
                // name signs only its first value. For example, ?a=1&a=2&b=3 signs "1" and "3".
                // Values are decoded, and a name without a value signs as an empty value.
                Set<String> queryParameterNames = httpUrl.queryParameterNames();
                for (String name : queryParameterNames) {
                    keyAndValueSet.add(Objects.toString(httpUrl.queryParameter(name), ""));
                }
                // remove apiSign from url
                urlBuilder.removeAllQueryParameters("apiSign");
                // The apiSign value was already collected in the loop above, so it still counts
                // toward the signature even though the parameter is removed.
                String sign = buildSignature(keyAndValueSet);
                // The query path does not look for an existing signature parameter; the new one is
                // appended.
                urlBuilder.addEncodedQueryParameter("signature", sign);
                request = requestBuilder.url(urlBuilder.build()).build();
            }
        } else if ("POST".equalsIgnoreCase(method)) {
            RequestBody body = request.body();
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            // Lets a caller pre-sign a POST: if a form field or top-level JSON key named exactly
            // "signature" exists, none is added. apiSign is matched case-insensitively on the
            // encoded name, signature case-sensitively on the decoded name.
            boolean hasSignature = false;
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                // Values are decoded for signing but copied into the new body in encoded form, so
                // fields other than apiSign keep their original bytes.
                for (int index = 0; index < formBody.size(); index++) {
                    keyAndValueSet.add(formBody.value(index));
                    if (!"apiSign".equalsIgnoreCase(formBody.encodedName(index))) {
                        formBodyBuilder.addEncoded(formBody.encodedName(index), formBody.encodedValue(index));
                    }
                    if (TextUtils.equals(formBody.name(index), "signature")) {
                        hasSignature = true;
                    }
                }
                if (!hasSignature) {
                    String sign = buildSignature(keyAndValueSet);
                    // addEncoded sends the signature string as is, without encoding it again, as
                    // the last field.
                    formBodyBuilder.addEncoded("signature", sign);
                }
                request = requestBuilder.post(formBodyBuilder.build()).build();
            } else {
                // This placeholder is not valid JSON, so if the body cannot be read, JSONObject
                // throws and the request goes on unchanged and unsigned.
                String params = "This params isn't parsed";
                // Only a content type that contains "json", such as application/json;
                // charset=utf-8, is parsed; other non-form POST bodies pass through unsigned.
                boolean isJson = body != null && body.contentType() != null
                        && body.contentType().toString().toLowerCase().contains("json");
                if (isJson) {
                    if (body != null && body.contentType() != null) {
                        MediaType mediaType = body.contentType();
                        boolean isText = mediaType != null
                                && mediaType.toString().toLowerCase().contains("text")
                                || mediaType != null
                                && mediaType.toString().toLowerCase().contains("json")
                                || mediaType != null
                                && mediaType.toString().toLowerCase().contains("x-www-form-urlencoded")
                                || mediaType != null
                                && mediaType.toString().toLowerCase().contains("html")
                                || mediaType != null
                                && mediaType.toString().toLowerCase().contains("xml")
                                || mediaType != null
                                && mediaType.toString().toLowerCase().contains("x-javascript");
                        if (isText)
                            try {
                                Buffer buffer = new Buffer();
                                body.writeTo(buffer);
                                // UTF-8 applies unless the content type names a charset.
                                Charset charset = Charset.forName("UTF-8");
                                MediaType contentType = body.contentType();
                                if (contentType != null) {
                                    charset = contentType.charset(charset);
                                }
                                params = buffer.readString(charset);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Only top-level keys are read, and values of any type, nested objects
                            // and arrays included, are signed in their string form.
                            String value = jsonObject.optString(key);
                            keyAndValueSet.add(value);
                            if (TextUtils.equals(key, "signature")) {
                                hasSignature = true;
                            }
                        }
                        // As in the other branches, apiSign is removed only after its value was
                        // collected.
                        jsonObject.remove("apiSign");
                        if (!hasSignature) {
                            String sign = buildSignature(keyAndValueSet);
                            jsonObject.put("signature", sign);
                        }
                        params = jsonObject.toString();
                        RequestBody originalBody = request.body();
                        Objects.requireNonNull(originalBody);
                        MediaType contentType = originalBody.contentType();
                        RequestBody requestBody =
                                RequestBody.create(contentType, params);
                        request = requestBuilder.post(requestBody).build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return chain.proceed(request);
    }

    /**
     * Sorts the caller's list in place in natural String order and joins the values without
     * separators before signing; for example ["b", "a", "10", "9"] becomes "109ab". An empty list
     * passes an empty string to SignUtils.sign.
     */
    public static String buildSignature(ArrayList<String> keyAndValueSet) {
        if (!keyAndValueSet.isEmpty()) {
            Collections.sort(keyAndValueSet);
        }
        StringBuffer postBodyBuffer = new StringBuffer();
        for (String content : keyAndValueSet) {
            postBodyBuffer.append(content);
        }
        // sign
        return SignUtils.sign(postBodyBuffer.toString());
    }
}
