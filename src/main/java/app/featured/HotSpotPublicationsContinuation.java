/*
 * Holds the suspended state of the repository's hot-spot fetch across its suspension point. On
 * resumption it stores the delivered result and re-enters that method with itself as the
 * continuation.
 */
package app.featured;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

@DebugMetadata(
	c = "com.evsanor.dravino.android.v3.featured.data.DefaultFeaturedContentRepository",
	f = "DefaultFeaturedContentRepository.kt",
	l = {64},
	m = "getHotSpotFeaturedPublications"
)
public final class HotSpotPublicationsContinuation extends ContinuationImpl {
	public Object  result;
	public  int  i;
	public  DefaultFeaturedContentRepository  state;
	public  Function0  onComplete;
	public final  DefaultFeaturedContentRepository  repository;
	public HotSpotPublicationsContinuation(DefaultFeaturedContentRepository dfcr, Continuation<? super HotSpotPublicationsContinuation> continuation) {
		super((Continuation) continuation);
		var _this = dfcr;
		this.repository = _this;
	}
	@Override public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit of the label lets the re-entered method recognise this object as
		// its own resumed frame rather than wrapping it in a new one.
		this.i |= Integer.MIN_VALUE;
		return repository.getHotSpotFeaturedPublications(null, this);
	}
}
