// Stand-in for the Tencent TLS SDK (tencent.tls.platform): the app only configures it, so this
// records the settings and does nothing else.
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {
    private static final TLSLoginHelper INSTANCE = new TLSLoginHelper();

    private Context context;
    private long appId;
    private int accountType;
    private String appVersion;
    private int timeOut;
    private int localId;
    private String testHost;
    private boolean testEnv;

    private TLSLoginHelper() {
    }

    public static TLSLoginHelper getInstance() {
        return INSTANCE;
    }

    public TLSLoginHelper init(Context context, long appId, int accountType, String appVersion) {
        this.context = context;
        this.appId = appId;
        this.accountType = accountType;
        this.appVersion = appVersion;
        return this;
    }

    /** Milliseconds. */
    public TLSLoginHelper setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /** Language id, e.g. 2052 for simplified Chinese. */
    public TLSLoginHelper setLocalId(int localId) {
        this.localId = localId;
        return this;
    }

    public TLSLoginHelper setTestHost(String host, boolean testEnv) {
        this.testHost = host;
        this.testEnv = testEnv;
        return this;
    }
}
