/*
 * Turns a hot-spot publications response into featured models as one step of the repository's
 * flow. Create binds the incoming response to a fresh instance. InvokeSuspend keeps each document
 * that offers a PDF format and every non-document item, and maps each kept item to its featured
 * model. It then stores the document subset on the repository and returns the full mapped list.
 */
package app.featured;

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentFormatDto;
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;


import kotlin.collections.EmptyList;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
	c = "com.evsanor.dravino.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$5",
	f = "DefaultFeaturedContentRepository.kt",
	l = {},
	m = "invokeSuspend"
)
public final class HotSpotPdfFilter extends SuspendLambda implements Function2<Object, Object, Object> {
	// Response bound by create; invokeSuspend reads it as a FeaturedHotSpotPublicationsDto.
	public  Object  dto;
	public final  DefaultFeaturedContentRepository  repository;
	/** The form the repository builds: no continuation yet; the flow operator supplies one through create. */
	public HotSpotPdfFilter(DefaultFeaturedContentRepository dfcr) {
		this(dfcr, null);
	}

	public HotSpotPdfFilter(DefaultFeaturedContentRepository dfcr, Continuation<? super HotSpotPdfFilter> continuation) {
		super(2, (Continuation) continuation);
		this.repository = dfcr;
	}
	
	// Each run gets its own instance carrying the value, so concurrent collections never share the
	// dto field.
	@Override public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		var _this = new HotSpotPdfFilter(repository, (Continuation<? super HotSpotPdfFilter>) continuation);
		_this.dto = value;
		return (Continuation<Unit>) (Continuation) _this;
	}
	@Override public final Object invoke(Object featuredhotspotpublicationsdto, Object continuation) {
		return ((HotSpotPdfFilter) (Object) create((FeaturedHotSpotPublicationsDto) featuredhotspotpublicationsdto, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		// Rethrows if resumed with a failure; otherwise the argument plays no part.
		ResultKt.throwOnFailure(result);
		var dto = this.dto;
		List<FeaturedContentDto> list = ((FeaturedHotSpotPublicationsDto) dto).getItems();
		Object list$1 = null;
		if (list != null) {
			var iter = list.iterator();
			var destination = new ArrayList<FeaturedContentDto>();
			while (iter.hasNext()) {
				var element = iter.next();
				// Documents stay only when they offer at least one PDF format; other items always stay.
				if (element instanceof FeaturedContentDto.Document document) {
					List<FeaturedDocumentFormatDto> iter$1 = document.getData().getFormats();
					// A document with a null or empty format list is dropped.
					if (iter$1 == null) continue;
					if (iter$1 instanceof Collection && ((Collection) iter$1).isEmpty()) continue;
					var iter$2 = iter$1.iterator();
					var i = 0;
					while (iter$2.hasNext()) {
						var element$1 = iter$2.next();
						// Counts formats whose content type is exactly application/pdf,
						// case-sensitive; the throwing branch runs only if the count wraps past
						// Integer.MAX_VALUE.
						if (kotlin.text.StringsKt.equals(element$1.getContentType(), "application/pdf", false) && ++i < 0) {
							CollectionsKt.throwCountOverflow();
							throw null;
						}
					}
					// Example: formats [image/jpeg, application/pdf] give i = 1 and the document
					// stays; [image/jpeg] gives 0 and it is dropped.
					if (i <= 0) continue;
				}
				destination.add(element);
			}
			// Presized to the number of kept items; mapping keeps their order.
			var mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(destination, 10));
			list$1 = mapped;
			var iter$3 = destination.iterator();
			while (iter$3.hasNext()) {
				var element$2 = iter$3.next();
				mapped.add(element$2.toFeaturedModel());
			}
		}
		var list$2 = list$1;
		// A null item list yields an empty result rather than null.
		if (list$2 == null) list$2 = EmptyList.INSTANCE;
		// Side effect: the repository's publications field is replaced with only the Document
		// entries of the mapped list.
		repository.publications = CollectionsKt.filterIsInstance((Iterable) list$2, FeaturedItem.Document.class);
		// The emitted value still includes the non-document items.
		return list$2;
	}
}
