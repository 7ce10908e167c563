/*
 * Finds the view model class that a screen names in its generic arguments and obtains an instance
 * through ViewModelProvider. typeArgument climbs the class chain of the given object until a
 * superclass declaration supplies a ViewModel type at the wanted index. create hands that class to
 * a provider scoped to the owner, falling back to ReflectiveFactory when no factory is given.
 * Because the provider keeps instances by class in the owner's store, a second create with the
 * same owner returns the existing view model.
 */
package com.zaltavia.frame.common.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Helpers of the MVVM bases: the view model class from the generic argument, and its creation. */
final class ViewModels {
    private ViewModels() {
    }

    /** The index-th type argument given to base by the class of o (or one of its superclasses). */
    @SuppressWarnings("unchecked")
    static <T> Class<T> typeArgument(Object o, Class<?> base, int index) {
        // c.getGenericSuperclass() is the parent as written in c, so the walk starts at the
        // declaration nearest to o; the first level whose argument at index is a ViewModel wins,
        // and a subclass that re-declares the argument overrides its parent's.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) t;
                Type[] args = p.getActualTypeArguments();
                if (args.length > index) {
                    Type a = args[index];
                    // A generic view model such as Foo<Bar> arrives as a ParameterizedType and is
                    // reduced to its raw class; type variables and wildcards fail the Class check,
                    // so the walk moves on to the next superclass.
                    if (a instanceof ParameterizedType) {
                        a = ((ParameterizedType) a).getRawType();
                    }
                    if (a instanceof Class && ViewModel.class.isAssignableFrom((Class<?>) a)) {
                        return (Class<T>) a;
                    }
                }
            }
        }
        // Null when no level supplies a ViewModel at index, for example a raw subclass; create
        // then returns null as well.
        return null;
    }

    /**
     * new ViewModelProvider(owner, factory).get(cls); without a factory, a factory that calls the
     * view model's (Application) or (Application, model=null) constructor.
     */
    static <T extends ViewModel> T create(ViewModelStoreOwner owner, Application app, ViewModelProvider.Factory factory, Class<T> cls) {
        if (cls == null) {
            return null;
        }
        if (factory == null) {
            factory = new ReflectiveFactory(app);
        }
        return new ViewModelProvider(owner, factory).get(cls);
    }

    static final class ReflectiveFactory implements ViewModelProvider.Factory {
        private final Application app;

        ReflectiveFactory(Application app) {
            this.app = app;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                // Constructors are tried in a fixed order: one Application-compatible parameter,
                // then two parameters with the second passed as null, then the public no-argument
                // constructor; getConstructors lists public ones only.
                for (Constructor<?> c : modelClass.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    if (p.length == 1 && p[0].isAssignableFrom(Application.class)) {
                        return modelClass.cast(c.newInstance(app));
                    }
                }
                // For example, a model whose only constructor is (Context, Repo) fails the first
                // loop, and this loop picks it with Repo = null, because Context is assignable
                // from Application.
                for (Constructor<?> c : modelClass.getConstructors()) {
                    Class<?>[] p = c.getParameterTypes();
                    // The primitive check keeps null out of an int or boolean slot, which
                    // newInstance would reject.
                    if (p.length == 2 && p[0].isAssignableFrom(Application.class) && !p[1].isPrimitive()) {
                        return modelClass.cast(c.newInstance(app, null));
                    }
                }
                return modelClass.getConstructor().newInstance();
            } catch (Exception e) {
                // A missing constructor and an exception thrown inside a constructor both surface
                // as this one RuntimeException naming the class.
                throw new RuntimeException("Cannot create " + modelClass, e);
            }
        }
    }
}
