/* Part of the stand-in for the app's backend: the district table (province, city, district) that addresses use. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A small fixed table of districts in three levels, by administrative code. */
final class Districts {

    /** code → {parent code or null, name} */
    private static final Map<String, String[]> TABLE = new LinkedHashMap<>();

    static {
        add("110000", null, "Beijing");
        add("110100", "110000", "Beijing");
        add("110101", "110100", "Dongcheng");
        add("110105", "110100", "Chaoyang");
        add("310000", null, "Shanghai");
        add("310100", "310000", "Shanghai");
        add("310104", "310100", "Xuhui");
        add("310115", "310100", "Pudong");
        add("440000", null, "Guangdong");
        add("440100", "440000", "Guangzhou");
        add("440106", "440100", "Tianhe");
        add("440300", "440000", "Shenzhen");
        add("440305", "440300", "Nanshan");
        add("440304", "440300", "Futian");
    }

    private Districts() {
    }

    private static void add(String code, String parent, String name) {
        TABLE.put(code, new String[]{parent, name});
    }

    static List<String> children(String parent) {
        List<String> codes = new ArrayList<>();
        for (Map.Entry<String, String[]> e : TABLE.entrySet()) {
            if (parent == null ? e.getValue()[0] == null : parent.equals(e.getValue()[0])) {
                codes.add(e.getKey());
            }
        }
        return codes;
    }

    /** A province, a city in it and a district in that city. */
    static boolean isChain(List<String> codes) {
        if (codes.size() != 3) {
            return false;
        }
        String parent = null;
        for (String code : codes) {
            String[] d = TABLE.get(code);
            if (d == null || (parent == null ? d[0] != null : !parent.equals(d[0]))) {
                return false;
            }
            parent = code;
        }
        return true;
    }

    /** The app's District bean: code, parent, name. */
    static JsonObject json(String code) {
        String[] d = TABLE.get(code);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("parent", d == null || d[0] == null ? "" : d[0]);
        o.addProperty("name", d == null ? "" : d[1]);
        return o;
    }
}
