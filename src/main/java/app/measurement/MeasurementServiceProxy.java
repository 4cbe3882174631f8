/*
 * Client-side proxy that turns each MeasurementService call into a binder transaction under the
 * interface descriptor passed to the base class. Every method obtains a data parcel, writes its
 * arguments in a fixed order and sends the parcel with its own transaction code. Methods returning
 * void hand the parcel to sendRequest. The rest use sendRequestForReply, read the result from the
 * reply parcel and recycle it before returning. The remote side reads arguments by position, so
 * each method's write order and code must stay as they are.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkq;
import com.google.android.gms.measurement.internal.zzp;

import java.util.ArrayList;
import java.util.List;

import shared.ParcelUtils;

public final class MeasurementServiceProxy extends shared.BaseProxy implements MeasurementService {
  public MeasurementServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  public final void logEvent(zzas event, zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, event);
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(1, data);
  }

  @Override
  public final void setUserProperty(zzkq userAttribute, zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, userAttribute);
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(2, data);
  }

  @Override
  public final void uploadData(zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, appMetadata);
    // Only the app metadata is sent, with code 4, and nothing is read back.
    sendRequest(4, data);
  }

  @Override
  public final byte[] logEventAndGetBytes(zzas event, String appId) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, event);
    // The parcelable event goes through ParcelUtils, while the plain appId is written directly
    // with writeString.
    data.writeString(appId);
    Parcel reply = sendRequestForReply(9, data);
    // The reply is read before it is recycled, because a recycled parcel may be reused and must
    // not be read afterwards.
    byte[] createByteArray = reply.createByteArray();
    reply.recycle();
    return createByteArray;
  }

  @Override
  public final void logEventAtTime(long eventTimeStamp, String appId, String eventOrigin, String eventName) throws RemoteException {
    Parcel data = obtainData();
    // Four values are written in the declared order: a long timestamp, then three strings.
    data.writeLong(eventTimeStamp);
    data.writeString(appId);
    data.writeString(eventOrigin);
    data.writeString(eventName);
    sendRequest(10, data);
  }

  @Override
  public final String getAppInstanceId(zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, appMetadata);
    Parcel reply = sendRequestForReply(11, data);
    String readString = reply.readString();
    reply.recycle();
    return readString;
  }

  @Override
  public final void clearConditionalUserProperty(zzaa conditionalUserProperty, zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, conditionalUserProperty);
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(12, data);
  }

  @Override
  public final List<zzkq> getUserPropertiesForApp(String appId, String name, boolean flag, zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    data.writeString(appId);
    data.writeString(name);
    ClassLoader classLoader = ParcelUtils.classLoader;
    // The boolean is written as an int, 1 for true and 0 for false, ahead of the metadata.
    data.writeInt(flag ? 1 : 0);
    ParcelUtils.writeParcelable(data, appMetadata);
    Parcel reply = sendRequestForReply(14, data);
    // The reply list is rebuilt element by element with zzkq.CREATOR, and the raw ArrayList is
    // returned as List<zzkq>.
    ArrayList createTypedArrayList = reply.createTypedArrayList(zzkq.CREATOR);
    reply.recycle();
    return createTypedArrayList;
  }

  @Override
  public final List<zzkq> getUserProperties(String appId, String name, String name2, boolean flag) throws RemoteException {
    Parcel data = obtainData();
    // The first argument is always sent as null.
    data.writeString(null);
    data.writeString(name);
    data.writeString(name2);
    ClassLoader classLoader = ParcelUtils.classLoader;
    data.writeInt(flag ? 1 : 0);
    // Unlike getUserPropertiesForApp, no app metadata follows the flag here.
    Parcel reply = sendRequestForReply(15, data);
    ArrayList createTypedArrayList = reply.createTypedArrayList(zzkq.CREATOR);
    reply.recycle();
    return createTypedArrayList;
  }

  @Override
  public final void resetData(zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(6, data);
  }

  @Override
  public final List<zzaa> getConditionalUserProperties(String origin, String name, zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    data.writeString(origin);
    data.writeString(name);
    ParcelUtils.writeParcelable(data, appMetadata);
    Parcel reply = sendRequestForReply(16, data);
    // Conditional user properties are rebuilt with zzaa.CREATOR rather than zzkq's.
    ArrayList createTypedArrayList = reply.createTypedArrayList(zzaa.CREATOR);
    reply.recycle();
    return createTypedArrayList;
  }

  @Override
  public final List<zzaa> getConditionalUserPropertiesForApp(String appId, String name, String target) throws RemoteException {
    Parcel data = obtainData();
    // The first argument is always sent as null.
    data.writeString(null);
    data.writeString(name);
    data.writeString(target);
    // As with getUserProperties, no metadata is written, and the reply holds a typed list of zzaa.
    Parcel reply = sendRequestForReply(17, data);
    ArrayList createTypedArrayList = reply.createTypedArrayList(zzaa.CREATOR);
    reply.recycle();
    return createTypedArrayList;
  }

  @Override
  public final void setDefaultEventParameters(zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(18, data);
  }

  @Override
  public final void sendBundle(Bundle bundle, zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    // The Bundle goes through the same ParcelUtils.writeParcelable helper as the other parcelable
    // arguments.
    ParcelUtils.writeParcelable(data, bundle);
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(19, data);
  }

  @Override
  public final void initialize(zzp appMetadata) throws RemoteException {
    Parcel data = obtainData();
    ParcelUtils.writeParcelable(data, appMetadata);
    sendRequest(20, data);
  }
}
