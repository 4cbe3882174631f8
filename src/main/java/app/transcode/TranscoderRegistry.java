package app.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
  public final List<Entry<?, ?>> entries = new ArrayList<>();

  public synchronized <Z, R> List<Class<R>> findTranscodeClasses(
      Class<Z> resourceClass, Class<R> transcodedClass) {
    List<Class<R>> transcodeClasses = new ArrayList<>();
    // When the resource class already is the target type, only that class is returned and the
    // entries are not consulted.
    if (transcodedClass.isAssignableFrom(resourceClass)) {
      transcodeClasses.add(transcodedClass);
      return transcodeClasses;
    }
    for (Entry<?, ?> entry : entries) {
      if (entry.matches(resourceClass, transcodedClass)) {
        // One copy is added per matching entry, so the list may repeat it; an empty list means no
        // route exists.
        transcodeClasses.add(transcodedClass);
      }
    }
    return transcodeClasses;
  }

  public static final class Entry<Z, R> {
    public final Class<Z> fromClass;
    public final Class<R> toClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public Entry(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }

    /**
     * An entry matches when it accepts a supertype of the resource class and produces a subtype of
     * the requested class.
     */
    public boolean matches(Class<?> resourceClass, Class<?> transcodedClass) {
      return this.fromClass.isAssignableFrom(resourceClass) 
      	&& transcodedClass.isAssignableFrom(this.toClass);
    }
  }
}
