// Stand-in for Forge (stubs/): event bus dispatching by event type, priority, cancellation and generic type.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.*;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, int order) {}

    private static final Comparator<Listener> ORDER = Comparator.comparing(Listener::priority).thenComparingInt(Listener::order);
    private volatile List<Listener> listeners = List.of();
    private int count;

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method m : owner.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Object instance = statics ? null : target;
            add(m.getParameterTypes()[0], genericFilter(m.getGenericParameterTypes()[0]), sub.priority(), sub.receiveCanceled(), e -> invoke(m, instance, e));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        for (Type i : consumer.getClass().getGenericInterfaces())
            if (i instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> c) {
                // Forge refuses GenericEvent types here because they need addGenericListener; this
                // stub accepts them with no generic filter.
                add(c, null, EventPriority.NORMAL, false, e -> consumer.accept((T) e));
                return;
            }
        // A lambda hides its parameter type: it hears every event and skips those its bridge cast refuses
        // (that cast happens in a hidden frame, so the exception's top frame is this class).
        add(Event.class, null, EventPriority.NORMAL, false, e -> {
            try { consumer.accept((T) e); }
            catch (ClassCastException x) { if (x.getStackTrace().length == 0 || !x.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw x; }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, null, priority, receiveCanceled, e -> consumer.accept((T) e));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event) || (event.isCanceled() && !l.receiveCanceled)) continue;
            if (l.generic != null && (!(event instanceof GenericEvent<?> g) || g.getGenericType() != l.generic)) continue;
            l.call.accept(event);
        }
        return event.isCanceled();
    }

    private synchronized void add(Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        List<Listener> next = new ArrayList<>(listeners);
        next.add(new Listener(type, generic, priority, receiveCanceled, call, count++));
        next.sort(ORDER);
        listeners = List.copyOf(next);
    }

    /** The filter of a `GenericEvent<X>` parameter: X's class, or null for a raw or wildcard parameter. */
    private static Type genericFilter(Type param) {
        if (!(param instanceof ParameterizedType p) || !GenericEvent.class.isAssignableFrom((Class<?>) p.getRawType())) return null;
        Type arg = p.getActualTypeArguments()[0];
        return arg instanceof ParameterizedType a ? a.getRawType() : arg instanceof Class<?> ? arg : null;
    }

    private static void invoke(Method m, Object instance, Event e) {
        try {
            m.invoke(instance, e);
        } catch (InvocationTargetException x) {
            if (x.getCause() instanceof RuntimeException r) throw r;
            if (x.getCause() instanceof Error r) throw r;
            throw new RuntimeException(x.getCause());
        } catch (IllegalAccessException x) {
            throw new IllegalStateException(x);
        }
    }
}
