// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** Which custom group fields to fetch. Nothing to fetch in memory, so this only records the tags. */
public class TIMGroupSettings {
    private Options groupInfoOptions;

    public void setGroupInfoOptions(Options options) {
        this.groupInfoOptions = options;
    }

    public static class Options {
        private final java.util.List<String> customTags = new java.util.ArrayList<>();

        public void addCustomTag(String tag) {
            customTags.add(tag);
        }
    }
}
