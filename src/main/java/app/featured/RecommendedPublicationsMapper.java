/*
 * Maps a recommended-publications response to publication models as one step of the repository's
 * flow. Create binds the response to a fresh instance built through the (arity, continuation)
 * constructor. InvokeSuspend converts each publication's data with toModel, keeping response
 * order. It holds no repository and changes no shared state.
 */
package app.featured;

import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.dravino.android.v3.featured.data.model.RecommendedPublicationsDto;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
	c = "com.evsanor.dravino.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$3",
	f = "DefaultFeaturedContentRepository.kt",
	l = {},
	m = "invokeSuspend"
)
public final class RecommendedPublicationsMapper extends SuspendLambda implements Function2<Object, Object, Object> {
	// Response bound by create; read as a RecommendedPublicationsDto.
	public  Object  value;
	// Unusable stub; instances come from the (arity, continuation) constructor.
	public RecommendedPublicationsMapper() {
		super(0);
		if (true) {
			throw null;
		}
	}
	
	@Override public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		// Arity 2 matches Function2: the bound value plus the continuation.
		var _this = new RecommendedPublicationsMapper(2, continuation);
		_this.value = value;
		return (Continuation<Unit>) (Continuation) _this;
	}
	@Override public final Object invoke(Object recommendedpublicationsdto, Object continuation) {
		return ((RecommendedPublicationsMapper) (Object) create((RecommendedPublicationsDto) recommendedpublicationsdto, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		// Every publication is mapped; none is filtered out here.
		List<FeaturedContentDto.Publication> dto = ((RecommendedPublicationsDto) value).getPublications();
		Object list = null;
		if (dto != null) {
			// Presized to the publication count, so a list of three publications yields a list of
			// three models in the same order.
			var list$iv = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dto, 10));
			var iter$iv$iv$1 = dto.iterator();
			while (iter$iv$iv$1.hasNext()) {
				var featuredcontentdto$publication$1 = iter$iv$iv$1.next();
				list$iv.add(featuredcontentdto$publication$1.getData().toModel());
			}
			list = list$iv;
		}
		// A null publications list yields an empty list, so the step never returns null.
		if (list == null) list = EmptyList.INSTANCE;
		return list;
	}

	public RecommendedPublicationsMapper(int arity, Continuation continuation) {
		super(arity, continuation);
	}
}
