package app.transcode;

import load.Options;

import engine.Resource;

/**
 * Converts a resource of type Z into a resource of type R.
 */
public interface ResourceTranscoder<Z, R> {
	Resource<R> transcode(Resource<Z> toTranscode, 
			Options options);
}
