package app.session;

import android.util.Log;

import app.flags.FlagSource;
import kotlinx.serialization.json.Json;
import app.measurement.ConfigKey;
import app.measurement.ConfigKeys;
import app.measurement.ValueSupplier;
import app.sharing.ListFactory;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.app.tgtg.model.remote.item.response.ItemsSalesTax;
import com.app.tgtg.model.remote.item.response.PackagingOptions;
import com.app.tgtg.model.remote.order.OrderState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import kotlin.KotlinNullPointerException;
import kotlin.UninitializedPropertyAccessException;

public class Intrinsics implements ValueSupplier {

    public static final ValueSupplier instance     = new Intrinsics();

    public static int compareInts(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void requireNotNullState(Object value, String message) {
        if (value == null) {
            IllegalStateException e = new IllegalStateException(message + " must not be null");
            trimStackTrace(e, Intrinsics.class.getName());
            throw e;
        }
    }

    public static void requireNotNull(Object value) {
        if (value == null) {
            NullPointerException e = new NullPointerException();
            trimStackTrace(e, Intrinsics.class.getName());
            throw e;
        }
    }

    public static void requireNotNullNamed(Object value, String message) {
        if (value == null) {
            NullPointerException e = new NullPointerException(message + " must not be null");
            trimStackTrace(e, Intrinsics.class.getName());
            throw e;
        }
    }

    public static void requireNonNullParam(Object value, String message) {
        if (value == null) {
            NullPointerException e = new NullPointerException(buildNullParamMessage(message));
            trimStackTrace(e, Intrinsics.class.getName());
            throw e;
        }
    }

    public static void requireNonNullArg(Object value, String message) {
        if (value == null) {
            IllegalArgumentException e = new IllegalArgumentException(buildNullParamMessage(message));
            trimStackTrace(e, Intrinsics.class.getName());
            throw e;
        }
    }

    // Names the calling method, four frames up the stack
    public static String buildNullParamMessage(String str) {
        StackTraceElement callerStack = Thread.currentThread().getStackTrace()[4];
        String className = callerStack.getClassName();
        String methodName = callerStack.getMethodName();
        return "Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + str;
    }

    public static String encodeBase64Chunk(CharSequence charSequence, int i) {
        // Encode block of 24 bits by 4 bytes
        int length = charSequence.length() - i;
        if(length == 0)
            throw new IllegalStateException("StringBuilder must not be empty");

        int buffer = (charSequence.charAt(i) << 18) +
            ((length >= 2 ? charSequence.charAt(i + 1) : '\u0000') << '\f') +
            ((length >= 3 ? charSequence.charAt(i + 2) : '\u0000') << 6) +
            (length >= 4 ? charSequence.charAt(i + 3) : '\u0000');

        char car = (char)(buffer >> 16 & 255);
        char cbr = (char)(buffer >> 8 & 255);
        char car_ = (char)(buffer & 255);

        StringBuilder usb = new StringBuilder(3);
        usb.append(car);

        if (length >= 2) {
            usb.append(cbr);
        }

        if (length >= 3) {
            usb.append(car_);
        }

        return usb.toString();
    }

    public String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // Drops every frame up to and including the last one of the given class
    public static Throwable trimStackTrace(Throwable throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;

        for (int i = 0; i < length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }

        lastIndex++;
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, length));

        return throwable;
    }

    public static String concatKey(String prefix, Object key) {
        return prefix + key;
    }

    public static void throwNullPointer() {
        KotlinNullPointerException e = new KotlinNullPointerException();
        trimStackTrace(e, Intrinsics.class.getName());
        throw e;
    }

    public static void throwUninitialized(String propertyName) {
        String errorMessage = "lateinit property " + propertyName + " has not been initialized";
        RuntimeException e = new UninitializedPropertyAccessException(errorMessage);
        trimStackTrace(e, Intrinsics.class.getName());
        throw e;
    }

    public String stateToString(OrderState state) {
        requireNonNullParam(state, "state");
        return state.name();
    }

    public OrderState stateFromString(String value) {
        requireNonNullParam(value, "value");
        switch (value) {
            case "CREATED": return OrderState.CREATED;
            case "AUTHORIZATION_INITIATED": return OrderState.AUTHORIZATION_INITIATED;
            case "CAPTURE_INITIATED": return OrderState.CAPTURE_INITIATED;
            case "CANCEL_INITIATED": return OrderState.CANCEL_INITIATED;
            case "AUTHORIZED": return OrderState.AUTHORIZED;
            case "ADDITIONAL_AUTHORIZATION_REQUIRED": return OrderState.ADDITIONAL_AUTHORIZATION_REQUIRED;
            case "ADDITIONAL_AUTHORIZATION_INITIATED": return OrderState.ADDITIONAL_AUTHORIZATION_INITIATED;
            case "EXTEND_AUTHORIZATION_INITIATED": return OrderState.EXTEND_AUTHORIZATION_INITIATED;
            case "CAPTURED": return OrderState.CAPTURED;
            case "CANCELLED": return OrderState.CANCELLED;
            case "REFUNDED_OR_CANCELLED": return OrderState.REFUNDED_OR_CANCELLED;
            case "FULL_REFUND_INITIATED": return OrderState.FULL_REFUND_INITIATED;
            case "FAILED": return OrderState.FAILED;
            case "PARTIAL_REFUND_INITIATED": return OrderState.PARTIAL_REFUND_INITIATED;
            case "AUTHORIZATION_EXTENDED": return OrderState.AUTHORIZATION_EXTENDED;
            case "REAUTHORIZATION_REQUIRED": return OrderState.REAUTHORIZATION_REQUIRED;
            case "REDEEMED": return OrderState.REDEEMED;
            case "FULLY_REFUNDED": return OrderState.FULLY_REFUNDED;
            case "PARTIALLY_REFUNDED": return OrderState.PARTIALLY_REFUNDED;
            default: return OrderState.ACTIVE;
        }
    }

    public PackagingOptions packagingFromString(String value) {
        requireNonNullParam(value, "value");
        if (areEqual(value, PackagingOptions.CANT_BRING_ANYTHING.name())) return PackagingOptions.CANT_BRING_ANYTHING;
        if (areEqual(value, PackagingOptions.BAG_ALLOWED.name())) return PackagingOptions.BAG_ALLOWED;
        if (areEqual(value, PackagingOptions.MUST_BRING_BAG.name())) return PackagingOptions.MUST_BRING_BAG;
        if (areEqual(value, PackagingOptions.MUST_BRING_PACKAGING.name())) return PackagingOptions.MUST_BRING_PACKAGING;
        if (areEqual(value, PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY.name())) return PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY;
        if (areEqual(value, PackagingOptions.ADDITIONAL_CHARGES_MANDATED.name())) return PackagingOptions.ADDITIONAL_CHARGES_MANDATED;
        return PackagingOptions.UNKNOWN;
    }

    public ArrayList parseSalesTaxList(String data) {
        try {
            if (data != null) {
                return new ArrayList<>(
                        (Collection) Json.Default
                                .decodeFromString(BuiltinSerializersKt.ListSerializer(ItemsSalesTax
                                        .Companion
                                        .serializer()), data));
            } else {
                return new ArrayList<>();
            }
        } catch (Throwable unused) {
            return new ArrayList<>();
        }
    }

    public String serializeSalesTaxList(ArrayList data) {
        if (data == null) {
            return "[]";
        } else {
            return Json.Default
                            .encodeToString(BuiltinSerializersKt.ListSerializer(ItemsSalesTax
                                    .Companion
                                    .serializer()), (java.util.List<ItemsSalesTax>) data);
        }
    }

    @Override
    public Object getValue() {
        ConfigKey<Long> configKey = ConfigKeys.longKey;
        return FlagSource.INSTANCE.supplier.get().value();
    }
}
