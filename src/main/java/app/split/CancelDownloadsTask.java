/*
 * Asks the remote split service to cancel downloads for a list of modules. Each module name goes
 * into its own Bundle. The result reaches the listener through a ContactUsPresenter callback,
 * while a RemoteException during the binder call is logged and completes the listener with an
 * exception directly.
 */
package app.split;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import completion.TaskSource;
import internal.BaseTask;

public final class CancelDownloadsTask extends BaseTask {
  public final SplitManager manager;
  public final List moduleNames;
  public final TaskSource listener;

  @Override
  public final void run() {
    final ArrayList<Bundle> bundles = new ArrayList<>(moduleNames.size());
    for (String name : (Collection<String>) moduleNames) {
      Bundle bundle = new Bundle();
      // One Bundle per name under the "module_name" key, so duplicate names in the list produce
      // duplicate entries.
      bundle.putString("module_name", name);
      bundles.add(bundle);
    }
    try {
      SplitManager manager = this.manager;
      manager.connection.service.cancelDownloads(
          manager.packageName,
          bundles,
          SplitManager.createOptionsBundle(),
          new ContactUsPresenter<>(this.manager, this.listener, (byte[]) null));
    } catch (RemoteException e) {
      SplitManager.logger.error(e, "cancelDownloads(%s)", moduleNames);
      // Without this, a failed binder call would leave the listener's task with no result, because
      // the presenter callback is never registered.
      this.listener.trySetException(new RuntimeException(e));
    }
  }

  public CancelDownloadsTask(final SplitManager manager, final TaskSource listenerProxy, final List moduleNames, final TaskSource listenerTask) {
    super(listenerProxy);
    this.manager = manager;
    this.moduleNames = moduleNames;
    listener = listenerTask;
  }
}
