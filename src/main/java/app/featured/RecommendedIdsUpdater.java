/*
 * Stores the outcome of the recommended-publications flow on the repository. Create binds the
 * incoming Result, and invokeSuspend writes its list into featuredCache, returning only Unit.
 */
package app.featured;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.EmptyList;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
	c = "com.evsanor.dravino.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$4",
	f = "DefaultFeaturedContentRepository.kt",
	l = {},
	m = "invokeSuspend"
)
public final class RecommendedIdsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
	// Boxed Result bound by create; unboxed again before use.
	public  Object  value;
	public final  DefaultFeaturedContentRepository  repository;
	/** The form the repository builds: no continuation yet; the flow operator supplies one through create. */
	public RecommendedIdsUpdater(DefaultFeaturedContentRepository dfcr) {
		this(dfcr, null);
	}

	public RecommendedIdsUpdater(DefaultFeaturedContentRepository dfcr, Continuation<? super RecommendedIdsUpdater> continuation) {
		super(2, (Continuation) continuation);
		this.repository = dfcr;
	}
	
	@Override public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		var _this = new RecommendedIdsUpdater(repository, (Continuation<? super RecommendedIdsUpdater>) continuation);
		_this.value = value;
		return (Continuation<Unit>) (Continuation) _this;
	}
	@Override public final Object invoke(Object result, Object continuation) {
		// The Result is unboxed and boxed again so the bound value has one consistent form.
		return ((RecommendedIdsUpdater) (Object) create(ResultBox.box(ResultBox.unbox(result)), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		var obj = ResultBox.unbox(value);
		var mutable = repository;
		// A failure yields null here; a success is assumed to hold a List.
		var j = (List) (obj instanceof Result.Failure ? null : obj);
		// Substituting the empty list means this step never sets featuredCache to null, and a
		// failed fetch clears the cache instead of keeping the previous contents.
		if (j == null) j = EmptyList.INSTANCE;
		mutable.featuredCache = j;
		return Unit.INSTANCE;
	}
}
