/*
 * Gathers unrelated static helpers. They convert bytes to and from hex, turn Facebook share
 * content into platform Bundles, pick a lazy-value implementation by mode, convert Java objects
 * and proto entities into script values, dispatch a named call against a scope, parse X.509
 * certificates, and do small string and bound checks. On the share path, buildShareBundle picks a
 * branch by content type and starts each Bundle from buildCommonBundle before adding type-specific
 * extras. entityToValue recurses through list entities, and invokeMethod reads only from the
 * ScopeContext it is given. The class also acts as a ValueSupplier whose getValue reads the flag
 * source on each call.
 */
package app.sharing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import shareutil.PaymentState;
import shareutil.TimeoutState;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import invocation.InvocationContext;

import kotlin.NoWhenBranchMatchedException;

import script.BooleanValue;
import script.CallableValue;
import script.DietObserver;
import script.NumberValue;
import script.PaymentMethodSelectedState;
import script.ProtoValue;
import script.RedirectState;
import app.flags.FlagSource;
import script.ScopeContext;

import org.json.JSONException;
import org.json.JSONObject;


import text.MessageFormatter;
import text.TextJoiner;

import sharebuilder.ShareObjectBuilder;

import app.measurement.ConfigKey;
import app.measurement.ConfigKeys;
import config.ResourceHelper;
import app.measurement.ValueSupplier;

import kotlinx.coroutines.internal.Symbol;

import validation.ArgumentChecks;

import app.session.PrefsHelper;

import lazyinit.LazyValue;
import lazyinit.SynchronizedLazy;
import lazyinit.UnsafeLazy;

import entity.EntityTypes;

public class ShareUtils implements ValueSupplier {

    /**
     * Shared instance exposed through the ValueSupplier interface; the static helpers need no
     * instance.
     */
    public static final ValueSupplier INSTANCE = new ShareUtils();
    public static final Object NO_DECISION = new Symbol("NO_DECISION");

    /**
     * Produces lowercase hex with two digits per byte, so the output length is twice the input
     * length; null or empty input gives "".
     */
    public static String bytesToHex(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArr.length; i++) {
            // Masking with 255 turns a signed byte into 0..255, so -1 becomes "ff" and not a
            // sign-extended int.
            String hexString = Integer.toHexString(bArr[i] & 255);
            // Single-digit values such as 10 ("a") get a leading zero, giving "0a", so each byte
            // keeps exactly two characters.
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Returns null for video content and for any type outside the link, photo and Open Graph
     * branches. The boolean only becomes the DATA_FAILURES_FATAL flag set by buildCommonBundle.
     */
    public static Bundle buildShareBundle(UUID uuid, ShareContent shareContent, boolean z) {
        // Both arguments are checked first, before any branch or cast runs.
        PaymentState.notNull(shareContent, "shareContent");
        PaymentState.notNull(uuid, "callId");
        Bundle bundle;
        if (shareContent instanceof ShareLinkContent) {
            ShareLinkContent shareLinkContent = (ShareLinkContent) shareContent;
            bundle = buildCommonBundle(shareLinkContent, z);
            TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.TITLE", shareLinkContent.h);
            TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.DESCRIPTION", shareLinkContent.g);
            TimeoutState.putUri(bundle, "com.facebook.platform.extra.IMAGE", shareLinkContent.i);
            return bundle;
        } else if (shareContent instanceof SharePhotoContent) {
            SharePhotoContent sharePhotoContent = (SharePhotoContent) shareContent;
            List photoUrls = ShareObjectBuilder.getPhotoUrls(sharePhotoContent, uuid);
            bundle = buildCommonBundle(sharePhotoContent, z);
            // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
            bundle.putStringArrayList("com.facebook.platform.extra.PHOTOS", new ArrayList(photoUrls));
            return bundle;
        } else if (shareContent instanceof ShareVideoContent) {
            ShareVideoContent shareVideoContent = (ShareVideoContent) shareContent;
            return null;
        } else if (!(shareContent instanceof ShareOpenGraphContent)) {
            return null;
        } else {
            ShareOpenGraphContent shareOpenGraphContent = (ShareOpenGraphContent) shareContent;
            try {
                // The JSON is built before the Bundle, so a JSONException leaves no partly filled
                // Bundle behind and surfaces as a FacebookException carrying the JSON error's
                // message.
                JSONObject action = ShareObjectBuilder.toJsonObject(uuid, shareOpenGraphContent);
                bundle = buildCommonBundle(shareOpenGraphContent, z);
                TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.PREVIEW_PROPERTY_NAME", shareOpenGraphContent.h);
                TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.ACTION_TYPE", shareOpenGraphContent.g.c());
                TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.ACTION", action.toString());
                return bundle;
            } catch (JSONException e) {
                StringBuilder message = new StringBuilder("Unable to create a JSON Object from the provided ShareOpenGraphContent: ");
                message.append(e.getMessage());
                throw new FacebookException(message.toString());
            }
        }
    }

    /**
     * Holds the fields every content type shares; link, photo and Open Graph Bundles all start
     * here.
     */
    public static Bundle buildCommonBundle(ShareContent shareContent, boolean z) {
        Bundle bundle = new Bundle();
        TimeoutState.putUri(bundle, "com.facebook.platform.extra.LINK", shareContent.a);
        TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.PLACE", shareContent.c);
        TimeoutState.putNonEmptyString(bundle, "com.facebook.platform.extra.REF", shareContent.e);
        bundle.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", z);
        List<String> list = shareContent.b;
        // The friends key is added only when the list has entries, so receivers never see an empty
        // friends list.
        if (!TimeoutState.isNullOrEmpty(list)) {
            bundle.putStringArrayList("com.facebook.platform.extra.FRIENDS", new ArrayList(list));
        }
        return bundle;
    }

    /**
     * Accepts either case because the input is uppercased first. For example, "1f" becomes "1F":
     * 0x1 shifted left 4 gives 16, XOR 0xF gives 31, which is byte 0x1F.
     */
    public static byte[] hexToBytes(String str) {
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        byte[] bArr;
        String toUpperCase = str.toUpperCase(Locale.ENGLISH);
        // each pair of hex digits forms one byte; a trailing odd digit is ignored
        int length = toUpperCase.length() / 2;
        byte[] bArr2 = new byte[length];
        try {
            byte[] bytes = toUpperCase.getBytes("UTF-8");
            for (int i = 0; i < length; i++) {
                bArr = new byte[1];
                int i2 = i * 2;
                bArr[0] = bytes[i2];
                // The high digit fills the upper four bits and the low digit the lower four, so
                // the XOR acts as a plain OR here.
                bArr2[i] = (byte) ((Byte.decode("0x" + new String(bArr, "UTF-8")).byteValue() << 4) ^ Byte.decode("0x" + new String(new byte[]{bytes[i2 + 1]}, "UTF-8")).byteValue());
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            StringBuilder message = new StringBuilder("hex string 2 byte array exception : ");
            message.append(e.getMessage());
            LogUtils.log("HexUtil", message.toString());
        }
        return bArr2;
    }

    /**
     * True only for content-scheme URIs whose authority is exactly "media"; a null URI gives
     * false.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Modes map as 1 to LazyValue, 2 to UnsafeLazy and 3 to SynchronizedLazy; any other nonzero
     * mode ends in NoWhenBranchMatchedException.
     */
    public static final xk.f_2 createLazyWithMode(int i, il.a function0) {
        PrefsHelper.checkParameter(i, "mode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function0, "initializer");
        // mode is 1-based; 0 is not a valid mode
        if (i == 0) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        int i2 = i - 1;
        if (i2 == 0) {
            return new LazyValue(function0, null, 2);
        }
        if (i2 == 1) {
            return new UnsafeLazy(function0);
        }
        if (i2 == 2) {
            return new SynchronizedLazy(function0);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Builds the same LazyValue as mode 1 of createLazyWithMode, without the mode check.
     */
    public static final xk.f_2 createLazy(il.a function0) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function0, "initializer");
        return new LazyValue(function0, null, 2);
    }

    public static String getStringOrDefault(JSONObject jSONObject, String str, String str2) {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // returns str2 and never the text "null".
        return jSONObject.isNull(str) ? str2 : jSONObject.optString(str, str2);
    }

    public static String getGoogleAppId(Context context, String str, String str2) {
        Objects.requireNonNull(context, "null reference");
        // When str2 is empty, the package name falls back to ResourceHelper.defaultPackageName for
        // the context.
        return ResourceHelper.lookupString("google_app_id", context.getResources(), TextUtils.isEmpty(str2) ? ResourceHelper.defaultPackageName(context) : str2);
    }

    /**
     * Long and Integer are widened to double, so Integer 3 becomes NumberValue(3.0). Any type not
     * listed, such as Float, throws IllegalArgumentException.
     */
    public static RedirectState objectToValue(Object obj) {
        if (obj == null) {
            return RedirectState.NULL_OBJECT_VALUE;
        }
        if (obj instanceof String) {
            return new PaymentMethodSelectedState((String) obj);
        }
        if (obj instanceof Double) {
            return new NumberValue((Double) obj);
        }
        if (obj instanceof Long) {
            return new NumberValue(((Long) obj).doubleValue());
        }
        if (obj instanceof Integer) {
            return new NumberValue(((Integer) obj).doubleValue());
        }
        if (obj instanceof Boolean) {
            return new BooleanValue((Boolean) obj);
        }
        throw new IllegalArgumentException("Invalid value type");
    }

    /**
     * The name value must be a PaymentMethodSelectedState, or the cast throws ClassCastException.
     * A name bound in the scope is looked up first, so a bound "hasOwnProperty" takes precedence
     * over the built-in below.
     */
    public static RedirectState invokeMethod(ScopeContext scopeContext, RedirectState redirectState, InvocationContext invocationContext, List list) {
        PaymentMethodSelectedState methodState = (PaymentMethodSelectedState) redirectState;
        if (scopeContext.has(methodState.value)) {
            redirectState = scopeContext.get(methodState.value);
            if (redirectState instanceof CallableValue) {
                return ((CallableValue) redirectState).call(invocationContext, list);
            }
            // The name exists but is bound to something that is not callable.
            throw new IllegalArgumentException(String.format("%s is not a function", new Object[]{methodState.value}));
        } else if ("hasOwnProperty".equals(methodState.value)) {
            // The built-in checks that exactly one argument was given. It evaluates that argument,
            // reads it as a string and reports whether the same scope binds that name.
            ArgumentChecks.checkCount("hasOwnProperty", 1, list);
            if (scopeContext.has(invocationContext.evaluate((RedirectState) list.get(0)).asString())) {
                return RedirectState.TRUE_VALUE;
            }
            return RedirectState.FALSE_VALUE;
        } else {
            throw new IllegalArgumentException(String.format("Object has no function %s", new Object[]{methodState.value}));
        }
    }

    /**
     * Dispatches on the index from EntityTypes.toIndex. Index 0 and any index above 4 throw, with
     * different exception types.
     */
    public static RedirectState entityToValue(ProtoValue protoValue) {
        if (protoValue == null) {
            return RedirectState.NULL_ENTITY_VALUE;
        }
        int type = EntityTypes.toIndex(protoValue.getType());
        if (type == 0) {
            throw new IllegalArgumentException("Unknown type found. Cannot convert entity");
        } else if (type == 1) {
            if (protoValue.hasStringValue()) {
                return new PaymentMethodSelectedState(protoValue.getStringValue());
            }
            // A string entity without a value maps to the shared fallback constant, while number
            // and boolean entities without values get a new wrapper holding null.
            return RedirectState.STRING_FALLBACK_VALUE;
        } else if (type == 2) {
            if (protoValue.hasNumberValue()) {
                return new NumberValue(protoValue.getNumberValue());
            }
            return new NumberValue(null);
        } else if (type == 3) {
            if (protoValue.hasBooleanValue()) {
                return new BooleanValue(protoValue.getBooleanValue());
            }
            return new BooleanValue(null);
        } else if (type == 4) {
            List<ProtoValue> children = protoValue.getChildren();
            ArrayList arrayList = new ArrayList();
            // Each child converts through this same method, so nesting depth sets recursion depth
            // and a null child becomes NULL_ENTITY_VALUE.
            for (ProtoValue child : children) {
                arrayList.add(entityToValue(child));
            }
            return new DietObserver(protoValue.getName(), arrayList);
        } else {
            String valueOf = String.valueOf(protoValue);
            String message = MessageFormatter.concat(new StringBuilder(valueOf.length() + 16), "Invalid entity: ", valueOf);
            throw new IllegalStateException(message);
        }
    }

    /**
     * Treats the two arrays as parallel keys and values, and only indexes present in both are
     * searched. The first match wins, and null matches a null key. For example, "b" with keys
     * {"a","b"} and values {"1","2","3"} gives "2". No match gives null.
     */
    public static String findMatchingValue(String str, String[] strArr, String[] strArr2) {
        for (int i = 0; i < Math.min(strArr.length, strArr2.length); i++) {
            String str2 = strArr[i];
            if ((str == null && str2 == null) || (str != null && str.equals(str2))) {
                return strArr2[i];
            }
        }
        return null;
    }

    @Override
    public Object getValue() {
        ConfigKey<Long> flag = ConfigKeys.longKey;
        // Reads through FlagSource.INSTANCE.supplier each time it is called.
        return FlagSource.INSTANCE.supplier.get().value();
    }

    /**
     * Null or empty input returns null rather than throwing. Malformed bytes make the factory
     * throw CertificateException.
     */
    public static X509Certificate parseCertificate(byte[] bArr) throws CertificateException {
        if (bArr != null && bArr.length != 0) {
            Certificate generateCertificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bArr));
            if (generateCertificate instanceof X509Certificate) {
                return (X509Certificate) generateCertificate;
            }
            StringBuilder message = new StringBuilder("Not a X.509 certificate: ");
            message.append(generateCertificate.getType());
            // Parsed certificates of any other type are rejected, with their type named in the
            // message.
            throw new CertificateException(message.toString());
        }
        return null;
    }

    /**
     * str must not be null because its length is read directly. A null str2 is counted as the four
     * characters of "null".
     */
    public static String formatPair(String str, String str2) {
        int length = str.length();
        int length2 = String.valueOf(str2).length();
        // Capacity is both lengths plus one for the ":" separator.
        return TextJoiner.join(new StringBuilder(length + 1 + length2), str, ":", str2);
    }

    /**
     * As in formatPair, only str must be non-null; the other two are sized through String.valueOf.
     */
    public static String formatTriple(String str, String str2, String str3) {
        int length = str.length();
        int length2 = String.valueOf(str2).length();
        int length3 = String.valueOf(str3).length();
        StringBuilder sb = new StringBuilder(com.huawei.hms.maps.a.a(length, 2, length2, length3));
        BuilderAppender.appendAll(sb, str, ":", str2, ":");
        // str3 is appended after the BuilderAppender call, so it always ends the result.
        return sb.append(str3).toString();
    }

    /**
     * Integer.MIN_VALUE is rejected for either value. Otherwise only the upper bounds apply,
     * inclusive: (512, 384) passes, (513, 0) fails and (-5, 10) passes.
     */
    public static boolean isWithinLimits(int i, int i2) {
        return i != Integer.MIN_VALUE && i2 != Integer.MIN_VALUE && i <= 512 && i2 <= 384;
    }
}
