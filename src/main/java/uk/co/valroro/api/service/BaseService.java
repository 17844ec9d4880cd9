/*
 * Loads values of type T for parameters P. Loading starts with update or refresh, which record
 * currentParams and set updating; startRequest then marks the service busy and subscribes
 * workerObservable, on the IO scheduler, into subject. The worker either serves a value from
 * lruCache or calls doAsync, which runs doWork, caches the result under a key built from the
 * params and the current next-page link, and emits it only if the params still match
 * currentParams. Pagination lives in metaPagination, guarded by paginationLock, and nextPage
 * fetches the next link through GenericRequestor. Busy flags and RetrofitErrors are published on
 * their own subjects and observed on the Android main thread.
 */
package uk.co.valroro.api.service;

import android.util.LruCache;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import uk.co.valroro.api.GenericRequestor;
import uk.co.valroro.api.ResponseProcessor;
import uk.co.valroro.model.MetaPagination;
import uk.co.valroro.model.WithMeta;

import app.data.ErrorSubject;
import app.log2.DebugLog;
import app.monitor.NetworkMonitor;
import app.net.NetworkChecker;

/**
 * Base for services that load values of type T for parameters P.
 * Results are cached per parameters and pagination position; values, the busy state and
 * errors are published through observables.
 */
public abstract class BaseService<T, P> implements Service<T, P> {
    /**
     * A response with this status is also posted to appConnectivityError in workerObservable, in
     * addition to reaching errorObservable.
     */
    public static final int GATEWAY_TIMEOUT = 504;
    /**
     * Static, so one listener is shared by every service; when it is set, each worker run
     * increments it at the start and decrements it at the end, on both the cached and the network
     * path.
     */
    public static IdlingListener idlingListener;
    public ErrorSubject appConnectivityError;
    public Converter converter;
    /**
     * A PublishSubject only passes on values emitted after subscription, so a subscriber that
     * arrives after a result has been delivered does not see it.
     */
    public Subject<T, T> subject = PublishSubject.create();
    public Subject<Boolean, Boolean> busy = PublishSubject.create();
    public Subject<RetrofitError, RetrofitError> error = PublishSubject.create();
    /**
     * Params of the latest update or refresh; handleNewValue and deliverNextPageResult drop
     * results for any other params.
     */
    public P currentParams;
    public RestAdapter.Builder restAdapterBuilder;
    /**
     * Set by update and refresh and cleared when the worker starts or a next page succeeds; while
     * it is set, a repeat call with equal params is ignored and nextPage does nothing.
     */
    public boolean updating;
    public NetworkChecker network;
    /**
     * Key creation reads the pagination under this lock, so a key is never built from a
     * half-updated metaPagination.
     */
    public final Object paginationLock = new Object();

    /**
     * The default processor casts the response to T unchanged; subclasses can override
     * getResponseProcessor to convert responses.
     */
    public final ResponseProcessor<T, Object> IDENTITY_PROCESSOR = new ResponseProcessor<T, Object>() {
        @Override
        public T convert(Object response) {
            return (T) response;
        }
    };
    public ResponseProcessor<T, ?> getResponseProcessor() {
        return IDENTITY_PROCESSOR;
    }

    /**
     * Values cached by parameters and pagination position.
     */
    public LruCache<Key<P>, T> lruCache = new LruCache<>(5);

    public interface IdlingListener {
        void increment();

        void decrement();
    }

    /**
     * The cache key pairs params with the next-page uri current when the key is made, so separate
     * pages for the same params get separate entries.
     */
    public static class Key<P> {
        public P param;
        public String uri;

        public Key(P param, String uri) {
            this.param = param;
            this.uri = uri;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || Key.class != other.getClass()) return false;

            Key key = (Key) other;

            // Null-safe comparison: two keys with null params and equal uris are equal.
            if (param != null ? !param.equals(key.param) : key.param != null)
                return false;
            if (uri != null ? !uri.equals(key.uri) : key.uri != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Null fields hash as 0, which keeps the hash consistent with equals.
            int result = param != null ? param.hashCode() : 0;
            result = 31 * result + (uri != null ? uri.hashCode() : 0);
            return result;
        }
    }

    /**
     * Blocking request for param, called from doAsync on the worker thread; a RetrofitError thrown
     * here is caught in workerObservable.
     */
    public abstract T doWork(P param);

    private Key<P> makeKey(P param) {
        synchronized (paginationLock) {
            // The uri part is the current pagination's next link, or the empty string when no
            // pagination is set, so a key built after pagination changes will not match one built
            // before.
            return new Key<P>(param, getMetaPagination() == null ? "" : getMetaPagination().getNext());
        }
    }

    /**
     * Null-safe equality; two nulls are equal, which is how update() with no params matches
     * currentParams.
     */
    public boolean areEqual(P p1, P p2) {
        if (p1 != null) {
            return p1.equals(p2);
        } else {
            return p2 == null;
        }
    }

    /**
     * Drops the cached value when another page is available.
     */
    public void prepareNextPage() {
        synchronized (paginationLock) {
            DebugLog.logEvent(getMetaPagination());
            // setCachedValue(null, null) removes the entry keyed by null params and the current
            // next link; nothing is removed when no further page exists.
            if (getMetaPagination() != null && getMetaPagination().hasMore()) {
                setCachedValue(null, null);
            }
        }
    }

    @Override
    public Observable<T> asObservable() {
        // Values arrive on the Android main thread, whichever thread the worker ran on.
        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> busy() {
        DebugLog.tagCount(this.getClass().getSimpleName());
        return busy.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RetrofitError> errorObservable() {
        return error.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public void clearCache() {
        lruCache.evictAll();
    }

    public T getCachedValue(P param) {
        return lruCache.get(makeKey(param));
    }

    /**
     * The key uses the pagination current at call time; a non-null value is stored and its meta is
     * read, while null removes the entry for that key.
     */
    public void setCachedValue(P param, T value) {
        DebugLog.logEvent(this, value);
        Key<P> key = makeKey(param);
        if (value != null) {
            lruCache.put(key, value);
            extractMeta(value);

        } else {
            lruCache.remove(key);
        }
    }

    /**
     * Scheduler on which requests are run.
     */
    public Scheduler getScheduler() {
        return Schedulers.io();
    }

    public T getAndCache(P p) {
        DebugLog.flush();
        T value = doWork(p);
        if (value instanceof WithMeta) {
            // Pagination is updated before caching, so the value is stored under the next link it
            // reports itself, the same key a later getCachedValue with these params builds while
            // that pagination is still current.
            setMetaPagination(((WithMeta) value).getMeta());
        }
        setCachedValue(p, value);
        return value;
    }

    public void doAsync(Subscriber<? super T> subscriber, P param) {
        DebugLog.tagCount(this + " : " + param);
        T value = getAndCache(param);
        JSONObject data = new JSONObject();
        try {
            data.put("name", BaseService.this.getClass().getSimpleName());
            data.put("param", String.valueOf(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleNewValue(subscriber, value, param);
    }

    public void handleNewValue(Subscriber<? super T> subscriber, T value, P param) {
        // A result whose params no longer equal currentParams is dropped, so a slow response to an
        // older request cannot replace a newer one.
        if (areEqual(param, currentParams)) {
            DebugLog.logEvent(value);
            subscriber.onNext(value);
        } else {
            DebugLog.tagCount("Ignoring data because its probably old.");
        }
    }

    public void extractMeta(T value) {
        DebugLog.tagCount(this.getClass().getSimpleName());
        if (value instanceof WithMeta) {
            setMetaPagination(((WithMeta) value).getMeta());
        }
    }

    /**
     * Clearing pagination makes later keys use the empty uri and makes hasNextPage false.
     */
    public void firstPage() {
        DebugLog.flush();
        setMetaPagination(null);
    }

    public BaseService() {
    }

    public void update() {
        DebugLog.tagCount(this.getClass().getSimpleName());
        update(null);
    }

    @Override
    public void update(final P param) {
        // A second call with equal params while a request is pending is ignored; different params
        // replace currentParams and start another request, so the earlier result will then be
        // dropped.
        if (updating && areEqual(param, currentParams)) {
            return;
        }
        currentParams = param;
        updating = true;

        DebugLog.logEvent(BaseService.this.getClass().getSimpleName(), param);
        startRequest(param);
    }

    // for the Service<T,P> interface
    @Override
    public void refresh(P param) {
        if (updating && areEqual(param, currentParams)) {
            return;
        }
        currentParams = param;
        updating = true;
        DebugLog.tagCount(this.getClass().getSimpleName());
        // The cache entry is removed before firstPage clears pagination, so the removed entry is
        // the one keyed by the next link current at that moment.
        setCachedValue(param, null);
        firstPage();
        startRequest(param);
    }

    public void startRequest(final P param) {
        DebugLog.tagCount(this.getClass().getSimpleName());
        notifyBusy(true);
        // The worker runs on getScheduler(), and subject, as an Observer, receives what it emits.
        workerObservable(param).subscribeOn(getScheduler()).subscribe(subject);
    }

    /**
     * Creates the observable that serves the cached value or runs the request.
     */
    public Observable<T> workerObservable(final P param) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                IdlingListener listener = idlingListener;
                if (null != listener)
                    listener.increment();
                String trackingKey = NetworkMonitor.getInstance().describeRequest("Service", BaseService.this.getClass().getSimpleName(), "call");
                DebugLog.logEvent(this);
                // Clearing updating as soon as the worker starts means a new update with the same
                // params is accepted from this point on.
                updating = false;
                T value = getCachedValue(param);

                if (value != null) {
                    // there is a cached value, so that should be used
                    DebugLog.tagCount("cached: " + BaseService.this.getClass().getSimpleName());
                    extractPagination(value);

                    prepareNextPage();
                    // broadcast on to the Android UI
                    handleNewValue(subscriber, value, param);
                    listener = idlingListener;
                    if (null != listener)
                        listener.decrement();
                } else {
                    try {
                        doAsync(subscriber, param);
                    } catch (RetrofitError e) {
                        e.printStackTrace();
                        // The error goes to errorObservable, and nothing is emitted to subject for
                        // this request.
                        deliverError(e, param);
                        // a gateway timeout is reported as a connectivity problem
                        if (e.getResponse() != null && e.getResponse().getStatus() == GATEWAY_TIMEOUT) {
                            appConnectivityError.post(e);
                        }
                    } catch (RuntimeException e) {
                        // Other runtime failures are only printed; neither subject nor
                        // errorObservable receives anything.
                        e.printStackTrace();
                    } finally {
                        listener = idlingListener;
                        if (null != listener)
                            listener.decrement();
                    }
                }
                // Reached after both the cached path and the network path, including handled
                // errors.
                notifyBusy(false);
                // Closes the tracking entry opened by describeRequest at the start of the run.
                NetworkMonitor.getInstance().recordMessage(trackingKey);
            }
        });
    }

    public void deliverError(RetrofitError e, P params) {
        error.onNext(e);
    }

    /**
     * Publishes the result of a paged request to the subject, and hence to the UI.
     */
    public void deliverNextPageResult(T respObj, P param) {
        if (areEqual(param, currentParams)) {
            subject.onNext(respObj);
        }
    }

    public void notifyBusy(boolean flag) {
        DebugLog.logEvent(BaseService.this.getClass().getSimpleName(), flag);
        busy.onNext(flag);
    }

    /**
     * Mirrors busy flags until the first false, then completes and unsubscribes. The one-element
     * array lets the callback reach the subscription that its own subscribe call returns; because
     * busy() delivers through observeOn on the main thread, the callback is scheduled there rather
     * than run inline.
     */
    public Observable<Boolean> operation() {
        DebugLog.tagCount(this.getClass().getSimpleName());
        // A BehaviorSubject replays the latest flag to anyone who subscribes to the returned
        // observable later.
        final Subject<Boolean, Boolean> operation = BehaviorSubject.create();
        final Subscription[] holderArray = new Subscription[1];
        Subscription subscription = busy().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                DebugLog.logEvent("busy", aBoolean);
                operation.onNext(aBoolean);
                if (!aBoolean) {
                    operation.onCompleted();
                    holderArray[0].unsubscribe();
                }
            }
        });
        holderArray[0] = subscription;
        return operation;
    }

    public P getCurrentParams() {
        return currentParams;
    }

    public void extractPagination(T value) {
        if (value instanceof WithMeta) {
            WithMeta singleModelMeta = (WithMeta) value;
            setMetaPagination(singleModelMeta.getMeta());
        }

    }

    public Class<?> getGsonClass() {
        return getDataType();
    }

    /**
     * Pagination taken from the latest response that carried WithMeta meta.
     */
    public MetaPagination metaPagination = null;

    public MetaPagination getMetaPagination() {
        DebugLog.logEvent(this.getClass().getSimpleName(), metaPagination);
        return metaPagination;
    }

    public void setMetaPagination(MetaPagination metaPagination) {
        DebugLog.flush();
        synchronized (paginationLock) {
            DebugLog.logEvent(this.getClass().getSimpleName(), metaPagination);
            this.metaPagination = metaPagination;
        }
    }

    public boolean hasNextPage() {
        synchronized (paginationLock) {
            // True only when pagination exists and reports more pages.
            return (null != getMetaPagination() && getMetaPagination().hasMore());
        }
    }

    public void nextPage() {
        DebugLog.logEvent(getMetaPagination());
        // Nothing happens when there are no more pages or an update or refresh request is still
        // pending.
        if (hasNextPage() && !updating) {
            setCachedValue(null, null);
            notifyBusy(true);
            Class<T> dataType = getDataType();
            GenericRequestor requestor = new GenericRequestor<>(dataType, getGsonClass(), getResponseProcessor(), converter, restAdapterBuilder);
            // prevParam captures the params at request time; on success, pagination is only
            // updated and the data only delivered if they still equal currentParams.
            final P prevParam = currentParams;
            // The next link is requested directly through GenericRequestor's callback, outside
            // workerObservable, so this result is not cached and bypasses the idling listener.
            requestor.getSomething(getMetaPagination().getNext(), new Callback<T>() {
                @Override
                public void success(T data, Response response) {
                    DebugLog.logEvent(data);
                    if (areEqual(prevParam, currentParams)) {
                        extractMeta(data);
                    }
                    notifyBusy(false);
                    updating = false;
                    deliverNextPageResult(data, prevParam);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures are logged, busy is cleared and the error reaches
                    // errorObservable.
                    DebugLog.logObject(error);
                    notifyBusy(false);
                    deliverError(error, prevParam);
                }
            });
        }
    }

    public Class<T> getDataType() {
        // Resolves T from the first type argument of the nearest parameterized superclass; for
        // example, a class declared as extending BaseService<Foo, Long> yields Foo.class.
        return (Class<T>) getGenericType(getClass());
    }

    public static Class<?> getGenericType(Class<?> clazz) {
        DebugLog.logEvent(clazz);
        Type superclass = clazz.getGenericSuperclass();
        DebugLog.logEvent(superclass);
        if (superclass instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        // When the direct superclass is not parameterized, the search moves one class further up
        // and repeats.
        return getGenericType(clazz.getSuperclass());
    }
}
