/*
 * Sends one geolocation request at a time to the VelveTec service and reports the outcome to the
 * event listener on the main thread. requestGeolocation runs checks that throw on failure, reads
 * the device's last known fixes and hands the first to send. send posts that fix through OkHttp as
 * JSON, together with the licence, the user details and the custom fields. requestInProgress is
 * shared with OkHttp's callback thread; it is set just before send and cleared by finish or by a
 * JSON error.
 */
package com.velvetec.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velvetec.core.LocationFix;
import com.velvetec.core.LocationSet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the VelveTec geolocation service. requestGeolocation checks that a request can be made,
 * takes the device's location fixes and sends them with the licence and the user's details; the
 * service's answer reaches the event listener.
 */
public class VelveTecClient {

    /** The system property naming the service's address; without it the production one is used. */
    public static final String SERVICE_URL_SETTING = "velvetec.service.url";
    /**
     * Used when the SERVICE_URL_SETTING system property is unset. The property is read on each
     * send, so setting it later affects the next request.
     */
    private static final String DEFAULT_SERVICE_URL = "https://geolocation.velvetec.example/v1/geolocation";
    /**
     * Three non-empty segments of letters, digits, underscores or hyphens joined by dots:
     * "aaaa.bbbb.cccc" matches, while "aaaa.bbbb" and "a..b" do not.
     */
    private static final Pattern LICENSE_FORMAT =
            Pattern.compile("[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+");
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Context context;
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so listener calls posted through it run on the main thread
     * whatever thread the HTTP callback used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getCustomFields hands out this live map; entries the caller puts there are sent as a nested
     * JSON object on the next request.
     */
    private final Map<String, String> customFields = new HashMap<>();
    private String license;
    private DeviceConfigListener deviceConfigListener;
    private VelveTecClientListener eventListener;
    private String geolocationReason;
    private String safetyNetApiKey;
    private String userId;
    private String userPhoneNumber;
    private boolean requestInProgress;
    /**
     * True only while collectFixes runs; requestGeolocation throws IsUpdatingLocationException if
     * it sees this set.
     */
    private boolean updatingLocation;

    public VelveTecClient(Context context) {
        this.context = context;
    }

    public void setLicense(String license) {
        // A null or malformed license throws and keeps the previously set one.
        if (!isLicenseFormat(license)) {
            throw new InvalidLicenseFormatException("The license is not of the license format.");
        }
        this.license = license;
    }

    private static boolean isLicenseFormat(String license) {
        return license != null && LICENSE_FORMAT.matcher(license).matches();
    }

    public void setDeviceConfigEventListener(DeviceConfigListener listener) {
        this.deviceConfigListener = listener;
    }

    public void setEventListener(VelveTecClientListener listener) {
        this.eventListener = listener;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setGeolocationReason(String geolocationReason) {
        this.geolocationReason = geolocationReason;
    }

    public void setSafetyNetApiKey(String safetyNetApiKey) {
        this.safetyNetApiKey = safetyNetApiKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    /**
     * Precondition failures throw in this order: Play services, license, device config listener,
     * fine-location permission, connectivity, a request in progress, then a location update.
     * Disabled location and a missing fix are reported asynchronously through the event listener
     * instead.
     */
    public synchronized void requestGeolocation(int requestCode) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            throw new DependenciesNotFoundException("Google Play services are not available.");
        }
        if (!isLicenseFormat(license)) {
            throw new InvalidLicenseFormatException("No license of the license format is set.");
        }
        if (deviceConfigListener == null) {
            throw new ClientDeviceConfigListenerNotFoundException("No device config listener is set.");
        }
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            throw new PermissionNotGrantedException("ACCESS_FINE_LOCATION is not granted.");
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new NetworkConnectionException("There is no network connection.");
        }
        if (requestInProgress) {
            throw new GeolocationInProgressException("A geolocation request is already in progress.");
        }
        if (updatingLocation) {
            throw new IsUpdatingLocationException("The location is being updated.");
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With location off, the config listener gets the list ["LOCATION"] and its boolean answer
        // is not used here. REQUEST_CANCELED is then posted, and no request is marked in progress.
        if (!locationManager.isLocationEnabled()) {
            List<String> disabled = new ArrayList<>();
            disabled.add("LOCATION");
            deviceConfigListener.onDeviceConfigChanged(disabled);
            deliverFailure(Error.REQUEST_CANCELED, Error.REQUEST_CANCELED.getMessage());
            return;
        }

        LocationSet fixes = collectFixes(locationManager);
        // Enabled providers can all lack a last known fix even with location on; that ends in
        // NO_LOCATION without a network call.
        if (fixes.isEmpty()) {
            deliverFailure(Error.NO_LOCATION, Error.NO_LOCATION.getMessage());
            return;
        }
        // Set before send, so another call throws GeolocationInProgressException until finish or
        // the JSON error path clears it.
        requestInProgress = true;
        send(requestCode, fixes.first());
    }

    private LocationSet collectFixes(LocationManager locationManager) {
        updatingLocation = true;
        try {
            LocationSet fixes = new LocationSet("device");
            // getProviders(true) lists only enabled providers, and a provider without a last known
            // location adds nothing.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    fixes.add(new LocationFix(location, location.getTime()));
                }
            }
            return fixes;
        } finally {
            updatingLocation = false;
        }
    }

    private void send(int requestCode, LocationFix best) {
        JSONObject payload = new JSONObject();
        // org.json drops a key whose value is null, so an unset user id, phone number, reason or
        // SafetyNet key is left out of the body rather than sent as null.
        try {
            payload.put("license", license);
            payload.put("requestCode", requestCode);
            payload.put("userId", userId);
            payload.put("phoneNumber", userPhoneNumber);
            payload.put("reason", geolocationReason);
            payload.put("safetyNetApiKey", safetyNetApiKey);
            payload.put("customFields", new JSONObject(customFields));
            JSONObject location = new JSONObject();
            location.put("provider", best.getProvider());
            location.put("latitude", best.getLocation().getLatitude());
            location.put("longitude", best.getLocation().getLongitude());
            location.put("accuracy", best.getLocation().getAccuracy());
            location.put("time", best.getTime());
            payload.put("location", location);
        } catch (JSONException e) {
            // No HTTP callback follows on this path, so the flag is cleared here before
            // SERVER_ERROR is reported with the exception's message.
            requestInProgress = false;
            deliverFailure(Error.SERVER_ERROR, e.getMessage());
            return;
        }
        Request request = new Request.Builder()
                .url(System.getProperty(SERVICE_URL_SETTING, DEFAULT_SERVICE_URL))
                .post(RequestBody.create(payload.toString(), JSON))
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp thread, hence the
        // synchronized finish and the posts to mainHandler.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clearing the flag before posting the failure lets a listener retry from
                // onGeolocationFailed without hitting GeolocationInProgressException.
                finish();
                deliverFailure(Error.NETWORK_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                finish();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> {
                        if (eventListener != null) {
                            eventListener.onGeolocationAvailable(body);
                        }
                    });
                } else {
                    int code;
                    try {
                        // optInt gives 0 when the body has no numeric code, and fromCode maps 0 to
                        // SERVER_ERROR; a body that is not JSON takes the catch. For example,
                        // {"code":606} yields LICENSE_EXPIRED, with the whole body passed as
                        // resultData.
                        code = new JSONObject(body).optInt("code");
                    } catch (JSONException e) {
                        code = Error.SERVER_ERROR.getCode();
                    }
                    deliverFailure(Error.fromCode(code), body);
                }
            }
        });
    }

    /**
     * Synchronized on the client, so the clear made on the HTTP thread is seen by the next
     * synchronized requestGeolocation.
     */
    private synchronized void finish() {
        requestInProgress = false;
    }

    private void deliverFailure(Error error, String resultData) {
        // The listener is read when the runnable runs on the main thread, not when it is posted.
        // With no listener set, the outcome is dropped.
        mainHandler.post(() -> {
            if (eventListener != null) {
                eventListener.onGeolocationFailed(error, resultData);
            }
        });
    }
}
