/*
 * Wraps two objects for three unrelated callbacks. There is no type field, so the interface method
 * the caller invokes decides how the two objects are cast. A success result goes to l1_2.a with a
 * context and a list, and a text edit goes to MBWayView.a with a TextInputLayout. A guarded block
 * calls markSent on the scheduler's event store with the iterable and returns null.
 */
package app.callbacks;

import android.content.Context;
import android.text.Editable;

import bo.app.l1_2;

import com.adyen.checkout.components.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.mbway.MBWayView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import scheduling.UploadScheduler;

import sync.SyncGuard;

import tasks.SuccessListener;

 public final class ListenerAdapter implements SuccessListener, AdyenTextInputEditText.Listener, SyncGuard.GuardedBlock {
     public final Object object;
     public final Object param;

     public ListenerAdapter(Object object, Object param) {
         this.object = object;
         this.param = param;
     }


     @Override
     public void onSuccess(Object a) {
         l1_2.a((Context) object, (List) param, (Void) a);
     }

     @Override
     public void onTextChanged(Editable s) {
         MBWayView.a((MBWayView) object, (TextInputLayout) param, s);
     }

     @Override
     public Object execute() {
         UploadScheduler this$0 = (UploadScheduler) object;
         this$0.eventStore.markSent((Iterable) param);
         return null;
     }
 }
