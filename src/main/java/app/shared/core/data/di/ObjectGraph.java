/*
 * Resolves objects by class: registered bindings win, else the graph builds the class by
 * reflection and caches a provider for it, and every built instance then has its fields filled
 * through members. Constructor parameters and fields both go through resolve, which turns
 * Provider, Lazy and MembersInjector parameters into deferred lookups, so a binding need not exist
 * when such a value is handed out. The four maps are shared state. providerFor, shareBuilt and
 * members synchronize on the graph, but bind, bindShared and injectorOf do not.
 */
package app.shared.core.data.di;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

/**
 * The object graph behind the application's injector: a binding per type, made from the modules'
 * provide methods through the generated factories, plus the classes that have an @Inject
 * constructor, which it builds itself (once, when the class is @Singleton). It fills @Inject
 * fields by their declared type, and hands generated members injectors the providers that their
 * constructors ask for.
 */
final class ObjectGraph {

    /**
     * Checked before justInTime in providerFor, so a registered binding always wins over a
     * constructor-built one.
     */
    private final Map<Class<?>, Provider<?>> bindings = new HashMap<>();
    private final Map<Class<?>, Provider<?>> justInTime = new HashMap<>();
    private final Map<Class<?>, Class<?>> injectorClasses = new HashMap<>();
    /**
     * Generated members injectors already built, one per target type; the reflective fallback from
     * members is never stored here.
     */
    private final Map<Class<?>, MembersInjector<?>> injectors = new HashMap<>();

    /**
     * Names the generated members injector that fills instances of the target type.
     */
    void injectorOf(Class<?> target, Class<?> injectorClass) {
        injectorClasses.put(target, injectorClass);
    }

    /**
     * Binds a type to a provider that is asked on every request, so each request gets what the
     * provider makes then.
     */
    <T> void bind(Class<T> type, Provider<? extends T> provider) {
        // A later bind or bindShared for the same type replaces this entry.
        bindings.put(type, provider);
    }

    /**
     * Binds a type to one shared instance, made by the provider on the first request.
     */
    <T> void bindShared(Class<T> type, Provider<? extends T> provider) {
        // DoubleCheck keeps the first result, so the provider runs at most once for this binding,
        // even with concurrent callers.
        bindings.put(type, DoubleCheck.provider(provider));
    }

    /**
     * Binds a class that the graph builds itself (see providerFor) to one shared instance.
     */
    synchronized void shareBuilt(final Class<?> type) {
        // Looking up the constructor here makes an unbuildable class fail at registration rather
        // than at the first request.
        final Constructor<?> constructor = injectConstructor(type);
        if (constructor == null) {
            throw new IllegalArgumentException(type.getName() + " has no constructor to build it with");
        }
        // Construction, and so the lookup of its arguments, waits for the first get, so those
        // bindings may be registered after this call.
        bindings.put(type, DoubleCheck.provider(new Provider<Object>() {
            @Override public Object get() {
                return construct(constructor);
            }
        }));
    }

    /**
     * A provider that looks the type up when it is asked, so bindings may refer to each other in
     * any order.
     */
    <T> Provider<T> lazyProvider(final Class<T> type) {
        return new Provider<T>() {
            @Override public T get() {
                // Every get goes back through providerFor, so a binding replaced after this
                // provider was handed out is still seen.
                return ObjectGraph.this.get(type);
            }
        };
    }

    /**
     * The members injector for a type: its generated one where the program has it (made once),
     * else one that fills the @Inject fields of the type and its supertypes from this graph.
     */
    @SuppressWarnings("unchecked")
    synchronized <T> MembersInjector<T> members(final Class<T> type) {
        MembersInjector<?> injector = injectors.get(type);
        if (injector != null) {
            return (MembersInjector<T>) injector;
        }
        Class<?> injectorClass = injectorClasses.get(type);
        if (injectorClass != null) {
            // No overrides are passed, so every parameter of the generated injector is resolved
            // from the graph.
            injector = generated(injectorClass);
            injectors.put(type, injector);
            return (MembersInjector<T>) injector;
        }
        // The fallback is made anew on each call and not cached; it fills the fields of type and
        // its supertypes, not those of the instance's runtime class.
        return new MembersInjector<T>() {
            @Override public void injectMembers(T instance) {
                ObjectGraph.this.injectMembers(instance, type);
            }
        };
    }

    @SuppressWarnings("unchecked")
    <T> T get(Class<T> type) {
        return (T) providerFor(type).get();
    }

    @SuppressWarnings("unchecked")
    synchronized Provider<?> providerFor(final Class<?> type) {
        Provider<?> provider = bindings.get(type);
        if (provider != null) {
            return provider;
        }
        provider = justInTime.get(type);
        if (provider != null) {
            return provider;
        }
        final Constructor<?> constructor = injectConstructor(type);
        if (constructor == null) {
            throw new IllegalStateException(type.getName()
                    + " has no binding and no @Inject constructor");
        }
        Provider<Object> created = new Provider<Object>() {
            @Override public Object get() {
                return construct(constructor);
            }
        };
        // Only @Singleton classes share one instance; for an unannotated class with a public
        // no-argument constructor, two gets return two distinct objects.
        provider = type.isAnnotationPresent(Singleton.class) ? DoubleCheck.provider(created) : created;
        justInTime.put(type, provider);
        return provider;
    }

    /**
     * The constructor the graph builds a class with: its @Inject constructor, else its public
     * no-argument one (the program's injectable classes reached this source without most of
     * their @Inject constructor marks; their generated factories and injectors still name them).
     */
    private static Constructor<?> injectConstructor(Class<?> type) {
        // Interfaces, enums, abstract classes and inner classes yield null; an inner class's
        // constructor would also need an enclosing instance.
        if (type.isInterface() || type.isEnum() || Modifier.isAbstract(type.getModifiers())
                || (type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers()))) {
            return null;
        }
        // getDeclaredConstructors includes private constructors, so a private @Inject constructor
        // is found; construct makes it accessible.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                return constructor;
            }
        }
        // Only public constructors are scanned here, so a class whose no-argument constructor is
        // not public yields null.
        for (Constructor<?> constructor : type.getConstructors()) {
            if (constructor.getParameterTypes().length == 0) {
                return constructor;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object construct(Constructor<?> constructor) {
        // Generic types keep the argument of a Provider<Foo> parameter for resolve.
        Type[] parameterTypes = constructor.getGenericParameterTypes();
        Object[] arguments = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            arguments[i] = resolve(parameterTypes[i]);
        }
        try {
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(arguments);
            // Fields are filled after the constructor has run, through the declaring class's
            // injector, which is the generated one when injectorOf registered it.
            members((Class<Object>) constructor.getDeclaringClass()).injectMembers(instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + constructor.getDeclaringClass().getName(), e);
        }
    }

    /**
     * The value for a declared type: a Provider or Lazy of a type stands for the type's binding,
     * a MembersInjector for this graph's field filling; any other type is looked up.
     */
    Object resolve(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            // Only the first type argument is read; Provider, Lazy and MembersInjector each take
            // exactly one.
            Type argument = parameterized.getActualTypeArguments()[0];
            if (raw == Provider.class) {
                return lazyProvider(rawType(argument));
            }
            if (raw == Lazy.class) {
                // DoubleCheck.lazy keeps the first value, so the Lazy asks the graph once, however
                // often get is called.
                return DoubleCheck.lazy(lazyProvider(rawType(argument)));
            }
            if (raw == MembersInjector.class) {
                return members(rawType(argument));
            }
            // Other parameterized types are looked up by their raw class alone, so List<String>
            // and List<Integer> share one binding.
            return get(raw);
        }
        return get(rawType(type));
    }

    /**
     * A wildcard maps to its first upper bound: ? extends Foo gives Foo, and a bare ? gives
     * Object. Type variables and generic arrays reach the exception.
     */
    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof java.lang.reflect.WildcardType) {
            return rawType(((java.lang.reflect.WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("No class for " + type);
    }

    /**
     * Fills the @Inject fields of the instance, the supertypes' fields before the subclass's own,
     * as the generated members injectors do.
     */
    void injectMembers(Object instance) {
        // A null instance is passed on with a null type, so the two-argument overload throws the
        // NullPointerException.
        injectMembers(instance, instance == null ? null : instance.getClass());
    }

    /**
     * Fills the @Inject fields that the given type and its supertypes declare, so a subclass's
     * injector can fill its own fields after them.
     */
    void injectMembers(Object instance, Class<?> declaredType) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        Deque<Class<?>> hierarchy = new ArrayDeque<>();
        for (Class<?> c = declaredType; c != null && c != Object.class; c = c.getSuperclass()) {
            // push puts each supertype in front, so for C extends B extends A the loop below
            // visits A, then B, then C.
            hierarchy.push(c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped even when marked @Inject.
                if (!field.isAnnotationPresent(Inject.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Each field is resolved on its own, so two fields of an unshared type get
                // different objects.
                Object value = resolve(field.getGenericType());
                try {
                    field.setAccessible(true);
                    field.set(instance, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    /**
     * Builds a generated members injector through its constructor, handing it the providers and
     * supertype injectors that its parameters name. Overrides, when given, supply the bindings
     * that belong to this one target (the type, then its provider).
     */
    @SuppressWarnings("unchecked")
    <T> MembersInjector<T> generated(Class<?> injectorClass, Object... overrides) {
        Map<Class<?>, Provider<?>> local = new HashMap<>();
        // Overrides are read in pairs, and an odd trailing element is ignored: three elements give
        // one pair.
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            local.put((Class<?>) overrides[i], (Provider<?>) overrides[i + 1]);
        }
        // getConstructors has no fixed order, so this takes the right constructor only when the
        // injector class has a single public one.
        Constructor<?> constructor = injectorClass.getConstructors()[0];
        Type[] parameterTypes = constructor.getGenericParameterTypes();
        Object[] arguments = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            Type type = parameterTypes[i];
            Provider<?> override = null;
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == Provider.class) {
                // Overrides match only Provider<X> parameters, keyed on X's raw class; all other
                // parameters, MembersInjector ones included, always go through resolve.
                override = local.get(rawType(((ParameterizedType) type).getActualTypeArguments()[0]));
            }
            arguments[i] = override != null ? override : resolve(type);
        }
        try {
            return (MembersInjector<T>) constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + injectorClass.getName(), e);
        }
    }
}
