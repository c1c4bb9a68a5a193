/*
 * Shared HTTP and format helpers for the API classes. RequestParams become an OkHttp request with
 * an optional token header and a Gson JSON body. The request runs on the calling thread or on
 * OkHttp's queue, and the outcome goes to the ResponseCallback as success, HTTP error or I/O
 * failure, followed by onDone. Other helpers turn dates to and from the server's string formats,
 * compute ages from birth dates and encode files as base64 data URIs. The Gson instance, the date
 * formatters and the HTTP clients are static and are built once in the static initializer.
 */
package com.brivitec.apilib.apis.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiDispatcherUtils {
    private static final String TAG = ApiDispatcherUtils.class.getSimpleName();
    public static final String CLIENT_TYPE = "android";
    public static final String CLOUD_RESOURCE_URL_PREFIX = "cloud://";
    /**
     * Content type attached to every POST and PUT body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Request fields and response fields are both mapped through snake_case: for example,
     * userGroupId is written as user_group_id and read back from it.
     */
    public static final Gson GSON;

    /**
     * Writes a numeric zone offset such as +0100 in the device's default zone.
     */
    private static final SimpleDateFormat SERVER_DATETIME_FMT;
    /**
     * Expects a literal Z after the seconds and reads the time as UTC.
     */
    private static final SimpleDateFormat SERVER_REPLY_DATETIME_FMT;
    /**
     * Date only; SimpleDateFormat.parse reads from the start of the text, so a longer string that
     * begins with a date still parses and its time part is ignored.
     */
    private static final SimpleDateFormat SERVER_DATE_FMT;

    private static final OkHttpClient prodClient;
    private static final OkHttpClient unsafeClient;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        GSON = builder.create();
        SERVER_DATETIME_FMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
        SERVER_REPLY_DATETIME_FMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        SERVER_REPLY_DATETIME_FMT.setTimeZone(TimeZone.getTimeZone("UTC"));
        SERVER_DATE_FMT = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        // Both connect and read time out after two minutes.
        prodClient = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
        unsafeClient = UnsafeOkHttpClient.getUnsafeOkHttpClient()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();
    }

    private static boolean IsIpAddress(String url) {
        // Verify IP address
        try {
            if (url == null || url.isEmpty()) {
                return false;
            }

            String[] parts = url.split("\\.");
            if (parts.length != 4) {
                return false;
            }
            for (String s : parts) {
                int i = Integer.parseInt(s);
                if ((i < 0) || (i > 255)) {
                    return false;
                }
            }
            return !url.endsWith(".");
        } catch (NumberFormatException nfe) {
            return false;
        }
    }



    /**
     * Current date and time in server format.
     * @return server datetime format time
     */
    public static String dateTimeInServerFormat() {
        // Takes the device clock and formats it with the device's default zone offset.
        Date d = Calendar.getInstance().getTime();
        return dateTimeInServerFormat(d);
    }


    /**
     * Tries, in order, a number of seconds since the epoch, then each string format. The input
     * must not be null: Double.valueOf(null) throws a NullPointerException, which is not caught
     * here.
     */
    public static Date parseServerDate(String date) {
        List<Exception> exceptions = new ArrayList<>();
        // Most likely a seconds value.
        try {
            double seconds = Double.valueOf(date);
            // Fractions are kept down to the millisecond: "1.5" becomes 1500 ms after the epoch.
            return new Date(Double.valueOf(seconds * 1000).longValue());
        } catch (NumberFormatException e) {
            exceptions.add(e);
            // Not a number. Will try parsing it below.
            // Formats like yyyy-01-01T00:00:00.716439001Z carry fractional seconds,
            // which are stripped before parsing.
            String dateWithoutMicroseconds = date;
            if (date.contains(".")) {
                // Everything from the first dot on is replaced by Z, so "T10:20:30.716439Z"
                // becomes "T10:20:30Z". Any offset written after the fraction is lost.
                dateWithoutMicroseconds = date.substring(0, date.indexOf(".")) + "Z";
            }
            // The reply format is tried first, so a trailing Z is read as UTC before the offset
            // format is tried, and the date-only format catches the rest.
            SimpleDateFormat[] fmts = new SimpleDateFormat[]{ SERVER_REPLY_DATETIME_FMT, SERVER_DATETIME_FMT, SERVER_DATE_FMT };
            for (SimpleDateFormat fmt: fmts) {
                try {
                    return fmt.parse(dateWithoutMicroseconds);
                } catch (ParseException ex) {
                    exceptions.add(ex);
                }
            }

            // Errors are logged only when every attempt fails; a later success discards the
            // earlier exceptions.
            for (Exception ex: exceptions) {
                Log.e(TAG, "Date parse error " + dateWithoutMicroseconds + ": exc: " + ex.getMessage(), ex);
            }
            return null;
        }
    }


    /**
     * @param date Date
     * @return date in server datetime format
     */
    public static String dateTimeInServerFormat(Date date) {
        // Formats in the device's default time zone with a numeric offset.
        return SERVER_DATETIME_FMT.format(date);
    }

    public static String dateInServerFormat() {
        Date d = Calendar.getInstance().getTime();
        return dateInServerFormat(d);
    }


    public static String dateInServerFormat(Date d) {
        return SERVER_DATE_FMT.format(d);
    }

    /**
     * Parse birthday and compute the age in years
     * @param date birthday in server format
     * @return age in years of given date
     */
    public static int getAgeInYearsFromDateServerFmt(String date) {
        // Returns -1 for null, or when the part before any 'T' does not split into exactly three
        // dash-separated pieces. A piece that is not numeric throws a NumberFormatException.
        if (date == null) return -1;
        String[] dateAndTime = date.split("T");
        String[] dateSplit = dateAndTime[0].split("-");
        if (dateSplit.length != 3) {
            return -1;
        } else {
            int year = Integer.parseInt(dateSplit[0]);
            // Calendar months start at zero, so "03" becomes 2.
            int month = Integer.parseInt(dateSplit[1]) - 1;
            int day = Integer.parseInt(dateSplit[2]);
            return getAgeInYears(day, month, year);
        }
    }


    /**
     * Only the date fields are set, so dob keeps the current time of day. The gap is divided by an
     * average year of 365.25 days and the result is truncated. For example, 3652 days gives 9.998,
     * which returns 9, and a date in the future gives zero or a negative number.
     */
    private static int getAgeInYears(int day, int month, int year){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        long age_in_millis = today.getTimeInMillis() - dob.getTimeInMillis();
        return (int) (age_in_millis / (1000d * 3600d * 24d * 365.25d));
    }

    /**
     * The url is ignored; every call gets prodClient.
     */
    public static OkHttpClient GetHttpClientForUrl(String url) {
        return prodClient;
    }

    /**
     * Adds "Authorization: Token <token>" only when the token is non-null and non-empty. For POST
     * and PUT, the request object becomes the JSON body; Gson turns a null request into the text
     * null.
     */
    private static <RequestType, ResponseType> Request.Builder GetRequest(RequestParams<RequestType, ResponseType> params) {
        Request.Builder builder = new Request.Builder().url(params.getUrl());
        if (params.getToken() != null && !params.getToken().isEmpty()) {
            Log.d(TAG, "Adding authorization header");
            builder.header("Authorization", "Token " + params.getToken());
        }

        switch (params.getMethod()) {
            case GET:
                return builder.get();
            case POST:
                String jsonRequest = GSON.toJson(params.getRequest());
                Log.v(TAG, "Body: " + jsonRequest.toString());
                return builder.post(RequestBody.create(JSON, jsonRequest));
            case DELETE:
                return builder.delete();
            case PUT:
                String jsonRequest2 = GSON.toJson(params.getRequest());
                Log.v(TAG, "Body: " + jsonRequest2);
                return builder.put(RequestBody.create(JSON, jsonRequest2));
            case HEAD:
                return builder.head();
            default:
                // Only reached by a HTTP_METHOD value that none of the cases above handle.
                throw new RuntimeException("Unsupported HTTP method.");
        }
    }

    /**
     * Returns the manifest versionName, or "unknown" when the package lookup fails.
     */
    public static String getPackageVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "", e);
            return "unknown";
        }

    }

    public static String getClientId(Context context) {
        return context.getPackageName();
    }

    public static String getClientVersion(Context context) {
        return getPackageVersion(context);
    }


    public static String getClientType() {
        return CLIENT_TYPE;
    }

    /**
     * Returns null for a null path or a file that cannot be opened. The stream is closed in the
     * finally block whether or not encoding succeeds.
     */
    public static String encodeFileForServer(String path) {
        if (path == null) {
            Log.e(TAG, "Path is null for upload!");
            return null;
        }

        File file = new File(path);
        String filename = file.getName();
        InputStream stream;
        try {
            stream = new FileInputStream(file);
            try {
                return encodeFileForServer(stream, filename);
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "Could not open file: " + path + ".", e);
            return null;
        }
    }

    /**
     * The extension comes from the text after the last dot, or "txt" when there is none. For
     * example, "scan.pdf" yields "data:text/pdf;name=scan.pdf;base64,...". A name ending in a dot
     * gives an empty extension, and a null fileName throws.
     */
    public static String encodeFileForServer(InputStream stream, String fileName) {
        if (stream == null) {
            Log.e(TAG, "encodeFileForServer received a null input stream. Filename: " + fileName);
            return null;
        }
        int dot = fileName.lastIndexOf(".") + 1;
        String extension;
        if (dot == 0) {
            extension = "txt";
        }
        else {
            extension = fileName.substring(dot);
        }

        // Reads the whole stream into memory in 1 KB chunks before encoding.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            while ((len = stream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "", e);
            return null;
        }

        byte[] bytes = byteBuffer.toByteArray();
        // NO_WRAP keeps the payload on one line, with no line breaks inside the data URI.
        String payload = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return MessageFormat.format("data:text/{0};name={1};base64,{2}", extension, fileName,
                payload).trim();
    }

    /**
     * Blocks the calling thread until a response arrives or a timeout ends the call. A 2xx
     * response is parsed into the response class and passed to onSuccess. Any other status goes to
     * onError with the code and "message - body".
     */
    public static <RequestType, ResponseType> void invokeApiSync(RequestParams<RequestType,
            ResponseType> params)
    {
        OkHttpClient client = ApiDispatcherUtils.GetHttpClientForUrl(params.getUrl());
        Request request = ApiDispatcherUtils.GetRequest(params).build();

        // Logs header names only, not header values.
        Log.v(TAG, "ApiRequest: " + request.toString() + "\nHeaders:" + request.headers().names().toString());
        if (params.getRequest() != null) {
            Log.v(TAG, "Payload: " + params.getRequest().toString());
        }

        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                Log.v(TAG, "Raw-Response:" + body);
                ResponseType t = ApiDispatcherUtils.GSON.fromJson(body, params.getResponseTypeClass());
                Log.v(TAG, "Parsed-Response: " + t);
                params.getResponseCallback().onSuccess(t);
            }
            else {
                params.getResponseCallback().onError(response.code(), response.message() + " - " + response.body().string());
            }

        } catch (IOException e) {
            e.printStackTrace();
            params.getResponseCallback().onIOException(e);
        }
        // Runs after onSuccess, onError or onIOException alike, but not if parsing throws an
        // unchecked exception.
        params.getResponseCallback().onDone();
    }

    /**
     * Builds the request on the caller's thread, then enqueues it and returns at once. OkHttp runs
     * the callbacks below on its own worker thread, so a ResponseCallback that touches views must
     * switch to the main thread itself.
     */
    public static <RequestType, ResponseType> void invokeApiAsync(RequestParams<RequestType,
            ResponseType> params)
    {
        OkHttpClient client = ApiDispatcherUtils.GetHttpClientForUrl(params.getUrl());
        Request request = ApiDispatcherUtils.GetRequest(params).build();

        Log.v(TAG, "ApiRequest: " + request.toString() +  "\nHeaders:" + request.headers().names().toString());
        if (params.getRequest() != null) {
            Log.v(TAG, "Payload: " + params.getRequest().toString());
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                params.getResponseCallback().onIOException(e);
                params.getResponseCallback().onDone();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body can throw an IOException; it is reported through onIOException,
                // and onDone still follows.
                try {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Log.v(TAG, "Raw-Response:" + body);
                        ResponseType t = ApiDispatcherUtils.GSON.fromJson(body, params.getResponseTypeClass());
                        Log.v(TAG, "Parsed-Response: " + t);
                        params.getResponseCallback().onSuccess(t);
                    }
                    else {
                        params.getResponseCallback().onError(response.code(), response.message() + " - " + response.body().string());
                    }
                } catch (IOException e) {
                    params.getResponseCallback().onIOException(e);
                }
                params.getResponseCallback().onDone();
            }
        });
    }

    /**
     * Treats both null and "" as absent and returns null for either.
     */
    public static String StrOrNull(String s) {
        if (s == null) {
            return null;
        }
        else {
            if (s.isEmpty()) {
                return null;
            }
            else {
                return s;
            }
        }
    }

    /**
     * Turns null into "" and returns any other string unchanged.
     */
    public static String Str(String s) {
        if (s == null) {
            return "";
        }
        else {
            return s;
        }
    }
}
