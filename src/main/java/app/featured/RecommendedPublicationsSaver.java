/*
 * Persists a successful recommended-publications response as the featured flags of one service's
 * newspapers, then announces the change. It collects the non-null cids in response order and picks
 * the service. Then, in one transaction, it clears the featured flag and order of every newspaper
 * of that service and sets them for each cid. A failed Result, an absent database or an exception
 * skips the announcement.
 */
package app.featured;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.layout.MultiHandler;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto;
import com.evsanor.dravino.android.v3.featured.data.model.RecommendedPublicationsDto;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.db.tables.NewspaperDao;

import app.DraviNoApp;
import app.cache.EventBus;

import app.events.RecommendedChangedEvent;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;


import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(
	c = "com.evsanor.dravino.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$2",
	f = "DefaultFeaturedContentRepository.kt",
	l = {},
	m = "invokeSuspend"
)
public final class RecommendedPublicationsSaver extends SuspendLambda implements Function2<Object, Object, Object> {
	// Boxed Result bound by create.
	public  Object  value;
	public final  DefaultFeaturedContentRepository  repository;
	/** The form the repository builds: no continuation yet; the flow operator supplies one through create. */
	public RecommendedPublicationsSaver(DefaultFeaturedContentRepository dfcr) {
		this(dfcr, null);
	}

	public RecommendedPublicationsSaver(DefaultFeaturedContentRepository dfcr, Continuation<? super RecommendedPublicationsSaver> continuation) {
		super(2, (Continuation) continuation);
		this.repository = dfcr;
	}
	
	@Override public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
		var _this = new RecommendedPublicationsSaver(repository, (Continuation<? super RecommendedPublicationsSaver>) continuation);
		_this.value = value;
		return (Continuation<Unit>) (Continuation) _this;
	}
	@Override public final Object invoke(Object result, Object continuation) {
		return ((RecommendedPublicationsSaver) (Object) create(ResultBox.box(ResultBox.unbox(result)), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	@Override public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		var obj = ResultBox.unbox(value);
		// A failure becomes null, making the whole step a no-op that leaves the database
		// untouched.
		var recommendedpublicationsdto = (RecommendedPublicationsDto) (obj instanceof Result.Failure ? null : obj);
		if (recommendedpublicationsdto != null) {
			NewspaperDao newspaperDao = DraviNoApp.getExistingInstance().getNewspaperDao();
			List<FeaturedContentDto.Publication> list = recommendedpublicationsdto.getPublications();
			
			ArrayList<String> list$1 = null;
			if (list != null) {
				var destination = new ArrayList<FeaturedContentDto.Publication>();
				for (var element : list) {
					// Publications without a cid cannot be matched to a row, so they are dropped
					// before numbering.
					if (element.getData().getCid() != null) {
						destination.add(element);
					}
				}
				
				var list$2 = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(destination, 10));
				for (FeaturedContentDto.Publication elem : destination) {
					list$2.add(elem.getData().getCid());
				}
				list$1 = list$2;
			}
			
			repository.getClass();
			// Single-service configurations use the first service from the manager; otherwise the
			// currently selected service decides which rows are reset.
			Service service = DraviNoApp.getExistingInstance().getAppConfiguration().isSingleService() ? CollectionsKt.first(DraviNoApp.getExistingInstance().getServiceManager().getServices()) : MultiHandler.currentService();
			newspaperDao.getClass();
			SQLiteDatabase database = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
			// With no database nothing is written and no event is posted.
			if (database != null) {
				try {
					// Reset the featured flags of the service, then mark the given cids in order.
					ContentValues values = new ContentValues();
					// One ContentValues serves twice: first as the reset values, then with the
					// flag set to 1 and the order overwritten on each pass.
					values.put("title_is_featured", Integer.valueOf(0));
					values.put("featured_order_num", Integer.valueOf(0));
					database.beginTransaction();
					// Clearing every featured flag of the service first makes titles absent from
					// the response stop being featured.
					database.update("newspapers", values, "service_id=?", new String[]{String.valueOf(service.getId())});
					// A null publications list leaves the service with nothing featured after the
					// reset.
					if (list$1 != null) {
						values.put("title_is_featured", Integer.valueOf(1));
						Iterator<String> iterator = list$1.iterator();
						// Order is the 1-based position among kept cids: cids [a, b, c] get
						// featured_order_num 1, 2 and 3, and dropped null cids consume no number.
						int order = 1;
						while (iterator.hasNext()) {
							String[] args = new String[2];
							args[0] = iterator.next();
							values.put("featured_order_num", Integer.valueOf(order));
							args[1] = String.valueOf(service.getId());
							// A cid with no row for this service updates nothing but still
							// consumes its order number.
							database.update("newspapers", values, "cid=? AND service_id=?", args);
							order++;
						}
					}
					// Marked successful only after every update, so an exception part-way also
					// undoes the reset.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					t80.a_2.a(e);
					// Returning here skips the event; the finally block still ends the
					// transaction, which then rolls back.
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
				// Posted only after the transaction has been committed.
				EventBus.INSTANCE.accept(new RecommendedChangedEvent());
			}
		}
		return Unit.INSTANCE;
	}
}
