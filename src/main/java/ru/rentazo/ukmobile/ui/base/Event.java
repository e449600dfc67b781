package ru.rentazo.ukmobile.ui.base;

import androidx.annotation.Nullable;

/**
 * Используется в качестве обертки для данных, которые представлены в {@link LiveData} и представляет
 * событие, которое должно быть обработано только один раз.
 */
public class Event<T> {

    /**
     * Becomes true on the first getContentIfNotHandled call, and nothing here resets it. Later
     * calls to that method get null, while getContent still returns the value.
     */
    private boolean hasBeenHandled = false;
    private final T mContent;

    public Event(T content) {
        mContent = content;
    }

    /**
     * Возвращает контент, даже если он уже был обработан.
     */
    public T getContent() {
        return mContent;
    }

    public boolean hasBeenHandled() {
        return hasBeenHandled;
    }

    public boolean setBeenHandled(boolean hasBeenHandled) {
        return hasBeenHandled;
    }

    /**
     * Возвращает контент и предотвращает повторное использование.
     */
    @Nullable
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        } else {
            hasBeenHandled = true;
            return mContent;
        }
    }
}
