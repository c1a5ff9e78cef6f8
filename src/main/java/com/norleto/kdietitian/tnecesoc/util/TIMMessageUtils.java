/*
 * Converts app objects to and from instant-messaging custom elements and filters group-tip
 * messages the chat UI should not show. pack writes a CustomTypes constant name into the element's
 * ext bytes and the object's JSON into its data bytes. unpack reads ext back into a class, first
 * as a constant name and then as a class name, and decodes data with the shared Gson. Both
 * directions rely on the CustomTypes class-to-constant map, so only exact classes listed there can
 * be packed or recovered.
 */
package com.norleto.kdietitian.tnecesoc.util;

import com.google.gson.Gson;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ConsultBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductBean;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.util.MultiVersionSupportInjector;
import com.norleto.kdietitian.tnecesoc.bean.SingleQuestionBean;
import com.norleto.kdietitian.tnecesoc.friend.bean.RelationMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMMessageUtils {

    /**
     * Sorts messages oldest first by timestamp; TIME_DESC_COMPARATOR below swaps the arguments to
     * sort newest first.
     */
    public static final Comparator<TIMMessage> TIME_ASC_COMPARATOR = new Comparator<TIMMessage>() {
        @Override
        public int compare(TIMMessage o1, TIMMessage o2) {
            return Long.compare(o1.timestamp(), o2.timestamp());
        }
    };
    public static final Comparator<TIMMessage> TIME_DESC_COMPARATOR = new Comparator<TIMMessage>() {
        @Override
        public int compare(TIMMessage o1, TIMMessage o2) {
            return Long.compare(o2.timestamp(), o1.timestamp());
        }
    };
    /**
     * Reuses the app-wide Gson, so packed Date fields use the same DateTypeAdapter format as
     * network traffic.
     */
    private static final Gson gson = RetrofitHelper.getDefaultGson();

    /**
     * Returns a new list that keeps the original order. The input list is not changed.
     */
    public static List<TIMMessage> filterUnsupportedGroupTips(List<TIMMessage> old) {
        List<TIMMessage> ans = new ArrayList<>();
        for (TIMMessage msg : old) {
            if (testIfGroupTipsSupported(msg)) {
                ans.add(msg);
            }
        }
        return ans;
    }

    /**
     * Only the first element is examined. A message with no elements or a null first element gives
     * false, and any non-group-tips message gives true. For example, a ModifyGroupInfo tip whose
     * info list holds only an owner change gives false, while one that also holds a name change
     * gives true. Tip types outside both lists fall through to true.
     */
    public static boolean testIfGroupTipsSupported(TIMMessage msg) {
        if (msg.getElementCount() > 0 && (msg.getElement(0) != null)) {
            if (msg.getElement(0).getType() == TIMElemType.GroupTips) {
                TIMGroupTipsElem elem = (TIMGroupTipsElem) msg.getElement(0);
                switch (elem.getTipsType()) {
                    case Quit:
                    case Kick:
                    case SetAdmin:
                    case CancelAdmin:
                    case Join:
                    case ModifyMemberInfo:
                        return false;
                    case ModifyGroupInfo: {
                        // only group name and notification changes are shown
                        boolean supported = false;
                        for (TIMGroupTipsElemGroupInfo info : elem.getGroupInfoList()) {
                            switch (info.getType()) {
                                case ModifyName:
                                case ModifyNotification:
                                    supported = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        return supported;
                    }
                    default:
                        break;

                }
            }
            return true;
        }
        return false;
    }

    /**
     * Matching uses the exact runtime class, so a subclass of a listed class is rejected with
     * IllegalStateException.
     */
    private static <T> void requireTypeSupported(T obj) {
        if (!CustomTypes.ALL_SUPPORTED_TYPES.containsKey(obj.getClass())) {
            throw new IllegalStateException("The instance of this class should not be packed into TIMCustomElem");
        }
    }

    public static <T> CustomTypes getCustomTypeFromInstance(T obj) {
        requireTypeSupported(obj);
        return CustomTypes.ALL_SUPPORTED_TYPES.get(obj.getClass());
    }

    /**
     * Reads ext as a constant name, for example the bytes of "RECIPE" give RECIPE. Any exception,
     * including no matching name or missing ext, yields UNSUPPORTED instead of propagating.
     */
    public static CustomTypes getCustomTypeFromTIMElem(TIMCustomElem elem) {

        CustomTypes ans;
        try {
            MultiVersionSupportInjectorV2.injectForTIMMessageUtils(elem);
            ans = CustomTypes.valueOf(new String(elem.getExt()));
        } catch (Exception e) {
            ans = CustomTypes.UNSUPPORTED;
        }
        return ans;
    }

    /**
     * If ext is not a constant name, it is tried as a fully qualified class name among the
     * supported classes. Any exception leaves the result null. The unchecked cast means the
     * caller's T is not verified against the class found.
     */
    public static <T> Class<T> getClassFromElem(TIMCustomElem elem) {
        Class c = null;
        try {
            MultiVersionSupportInjector.INSTANCE.injectForTIMMessageUtils(elem);
            CustomTypes type = getCustomTypeFromTIMElem(elem);
            if (type == CustomTypes.UNSUPPORTED) {
                MultiVersionSupportInjector.INSTANCE.injectForTIMMessageUtils(elem);
                c = findSupportedClass(new String(elem.getExt()));
            } else {
                c = type.represent;
            }
        } catch (Exception ignore) {
        }
        return c;
    }

    /**
     * Skips Void, the class mapped to UNSUPPORTED, so a class name lookup can never resolve to it.
     * Returns null when nothing matches.
     */
    private static Class findSupportedClass(String name) {
        for (Map.Entry<Class, CustomTypes> entry : CustomTypes.ALL_SUPPORTED_TYPES.entrySet()) {
            if (entry.getValue() != CustomTypes.UNSUPPORTED && entry.getKey().getName().equals(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns null when the class cannot be resolved or the JSON fails to parse, because
     * exceptions are swallowed. Both sides use the platform default charset for the byte-to-string
     * conversions.
     */
    public static <T> T unpack(TIMCustomElem elem) {
        T ans = null;
        try {
            Class<T> kClass = getClassFromElem(elem);
            if (kClass != null) {
                ans = gson.fromJson(new String(elem.getData()), kClass);
            }
        } catch (Exception ignore) {
        }
        return ans;
    }

    /**
     * Throws IllegalStateException for an unlisted class, before any bytes are written. The ext
     * holds the constant name, which getCustomTypeFromTIMElem reads back directly.
     */
    public static <T> TIMCustomElem pack(T instance) {
        TIMCustomElem ans = new TIMCustomElem();
        ans.setExt(getCustomTypeFromInstance(instance).name().getBytes());
        ans.setData(gson.toJson(instance).getBytes());
        return ans;
    }

    /**
     * Each constant names the payload class carried in a custom element. Constant names are
     * written into messages, so renaming one breaks reading messages that were already sent.
     */
    public enum CustomTypes {
        UNSUPPORTED(Void.class),
        DIAGNOSIS(Diagnosis.Payload.class),
        COLLECTION(CollectionListItem.class),
        COMMODITY(Commodity.class),
        PRODUCT(ProductBean.class),
        CONSULT(ConsultBean.class),
        RECIPE(Recipe.Payload.class),
        SINGLE(SingleQuestionBean.class),
        RELATION_MESSAGE(RelationMessage.class)
        ;

        /**
         * Reverse map from payload class to constant, filled once from values() when the enum
         * class loads. Each constant has a distinct class, so there is one entry per constant,
         * including Void for UNSUPPORTED.
         */
        private static final Map<Class, CustomTypes> ALL_SUPPORTED_TYPES = new HashMap<>();

        static {
            CustomTypes[] allTypes = values();
            for (CustomTypes customTypes : allTypes) {
                ALL_SUPPORTED_TYPES.put(customTypes.represent, customTypes);
            }
        }

        private Class represent;

        CustomTypes(Class represent) {
            this.represent = represent;
        }
    }
}
