/*
 * Records the outcome of a hot-spot fetch on the repository and then signals completion. A
 * successful list turns the repository's resultState into a success carrying that list. Otherwise
 * it becomes an error carrying the exception message. The stored callback runs in both cases.
 */
package app.featured;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import app.core.Resource;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
	c = "com.evsanor.dravino.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$2",
	f = "DefaultFeaturedContentRepository.kt",
	l = {},
	m = "invokeSuspend"
)
public final class HotSpotPublicationsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
	public  Object  value;
	// Invoked only after resultState has been replaced, so the callback observes the new state.
	public final  Function0<Unit>  onComplete;
	public final  DefaultFeaturedContentRepository  repository;
	/** The form the repository builds: no continuation yet; the flow operator supplies one through create. */
	public HotSpotPublicationsUpdater(DefaultFeaturedContentRepository dfcr, Function0<Unit> callback) {
		this(dfcr, callback, null);
	}

	public HotSpotPublicationsUpdater(DefaultFeaturedContentRepository dfcr, Function0<Unit> callback, Continuation<? super HotSpotPublicationsUpdater> continuation) {
		super(2, (Continuation) continuation);
		var _this = dfcr;
		this.repository = _this;
		this.onComplete = callback;
	}
	
	@Override public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		var _this = new HotSpotPublicationsUpdater(repository, onComplete, (Continuation<? super HotSpotPublicationsUpdater>) continuation);
		_this.value = value;
		return (Continuation<Unit>) (Continuation) _this;
	}
	@Override public final Object invoke(Object result, Object continuation) {
		// The incoming Result is unboxed and boxed again before being bound to the fresh instance.
		return ((HotSpotPublicationsUpdater) (Object) create(ResultBox.box(ResultBox.unbox(result)), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result$$1) {
		ResultKt.throwOnFailure(result$$1);
		Object obj = ResultBox.unbox(value);
		// A Result.Failure becomes null and selects the error branch; a success holding null lands
		// there too, with no exception, so its message is empty.
		var list = (List) (obj instanceof Result.Failure ? null : obj);
		
		var sharedflow = onComplete;
		var mutable = repository;
		Resource state = mutable.resultState;
		if (list != null) {
			// Both toSuccess and toError receive the previous state, so the new resource is built
			// from it.
			mutable.resultState = Resource.Companion.toSuccess(state, list);
		} else {
			var ex = ResultBox.exceptionOrNull(obj);
			String message = ex != null ? ex.getMessage() : null;
			// A missing message is recorded as an empty string instead of null.
			mutable.resultState = Resource.Companion.toError(state, message == null ? "" : message, false);
		}
		sharedflow.invoke();
		return Unit.INSTANCE;
	}
}
