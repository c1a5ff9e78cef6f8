// Stand-in for the Tencent TLS SDK (tencent.tls.platform): the app only configures it, so this
// records the settings and does nothing else.
package tencent.tls.platform;

import android.content.Context;

public class TLSAccountHelper {
    private static final TLSAccountHelper INSTANCE = new TLSAccountHelper();

    private Context context;
    private long appId;
    private int accountType;
    private String appVersion;
    private int timeOut;
    private int localId;
    private String testHost;
    private boolean testEnv;
    private int country;

    private TLSAccountHelper() {
    }

    public static TLSAccountHelper getInstance() {
        return INSTANCE;
    }

    public TLSAccountHelper init(Context context, long appId, int accountType, String appVersion) {
        this.context = context;
        this.appId = appId;
        this.accountType = accountType;
        this.appVersion = appVersion;
        return this;
    }

    /** Milliseconds. */
    public TLSAccountHelper setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /** Language id, e.g. 2052 for simplified Chinese. */
    public TLSAccountHelper setLocalId(int localId) {
        this.localId = localId;
        return this;
    }

    public TLSAccountHelper setTestHost(String host, boolean testEnv) {
        this.testHost = host;
        this.testEnv = testEnv;
        return this;
    }

    /** Country calling code for phone-number accounts (e.g. 86). Recorded only. */
    public TLSAccountHelper setCountry(int country) {
        this.country = country;
        return this;
    }
}
