/*
 * Ends one exposure of an ad unit at a given timestamp by decrementing that unit's count in the
 * owner's adUnitExposures map. When the count reaches zero, the unit's duration is recorded, and
 * once no units remain, the total duration since the first exposure is recorded too.
 */
package app.measurement;

public final class AdUnitExposureEnder implements Runnable {
  public final ExposureTracker owner;
  public final String adUnitId;
  public final long timestamp;

  public AdUnitExposureEnder(ExposureTracker owner, String adUnitId, long timestamp) {
    this.owner = owner;
    this.adUnitId = adUnitId;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    ExposureTracker owner = this.owner;
    String adUnitId = this.adUnitId;
    long timestamp = this.timestamp;
    owner.ensureInitialized();
    util.Checks.checkNotEmpty(adUnitId);
    Integer num = owner.adUnitExposures.get(adUnitId);
    if (num != null) {
      ExposureSession session = owner.host.getSessionManager().getSession(false);
      // A count of 2 becomes 1 and is stored back with nothing recorded, so only a count of 1
      // reaches zero here.
      int intValue = num.intValue() - 1;
      if (intValue == 0) {
        owner.adUnitExposures.remove(adUnitId);
        Long startTime = owner.adUnitStartTimes.get(adUnitId);
        if (startTime == null) {
          owner.host.getLogger().error.log("First ad unit exposure time was never set");
        } else {
          long longValue = startTime;
          owner.adUnitStartTimes.remove(adUnitId);
          // With a start of 1000 and a timestamp of 4000, a duration of 3000 is recorded.
          owner.recordExposure(adUnitId, timestamp - longValue, session);
        }
        // Once the last ad unit ends, the total exposure since the first one is recorded.
        if (owner.adUnitExposures.isEmpty()) {
          long firstExposureTime = owner.firstExposureTime;
          if (firstExposureTime == 0) {
            owner.host.getLogger().error.log("First ad exposure time was never set");
          } else {
            owner.recordTotalExposure(timestamp - firstExposureTime, session);
            // Zero marks the first exposure time as unset, so resetting it lets the next exposure
            // start a new total.
            owner.firstExposureTime = 0L;
          }
        }
      } else {
        owner.adUnitExposures.put(adUnitId, intValue);
      }
    } else {
      owner.host.getLogger().error.logValue("Call to endAdUnitExposure for unknown ad unit id", adUnitId);
    }
  }
}
