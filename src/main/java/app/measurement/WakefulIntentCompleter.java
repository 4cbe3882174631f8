/*
 * Runnable that finishes one start request of the measurement service. It asks the service context
 * to stop for startId, and only when that call reports true does it log the completion and
 * complete the wakeful intent it was given.
 */
package app.measurement;

import android.content.Context;
import android.content.Intent;

public final class WakefulIntentCompleter implements Runnable {
  public final AppMeasurementService service;
  public final int startId;
  public final ServiceLogger logger;
  public final Intent intent;

  public WakefulIntentCompleter(
      AppMeasurementService service, int startId, ServiceLogger logger, Intent intent) {
    this.service = service;
    this.startId = startId;
    this.logger = logger;
    this.intent = intent;
  }

  @Override
  public final void run() {
    AppMeasurementService service = this.service;
    int startId = this.startId;
    ServiceLogger logger = this.logger;
    Intent intent = this.intent;
    // The service context also implements the callbacks that stop the service and release the wake lock.
    if (((WakefulServiceCallbacks) (Context) service.context).stopSelfResult(startId)) {
      // When stopSelfResult returns false, neither log is written and the intent is left
      // uncompleted.
      logger.info.logValue("Local AppMeasurementService processed last upload request. StartId", startId);
      service.getLogger().info.log("Completed wakeful intent.");
      ((WakefulServiceCallbacks) (Context) service.context).completeWakefulIntent(intent);
    }
  }
}
