// Stand-in for the AndroidX databinding runtime's androidx.databinding.MergedDataBinderMapper (not served):
// a DataBinderMapper that asks each registered mapper in turn (the first answer wins). Registering a mapper
// registers its collectDependencies() too; mappers named by class name are loaded on the first lookup
// (a name whose class does not exist is skipped).
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<? extends DataBinderMapper>> existingMappers = new HashSet<>();
    private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();
    private final List<String> mapperClassNames = new CopyOnWriteArrayList<>();

    public void addMapper(DataBinderMapper mapper) {
        synchronized (existingMappers) {
            if (!existingMappers.add(mapper.getClass())) return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    /** Registers a mapper by class name, loaded when first needed. */
    protected void addMapper(String mapperClassName) {
        mapperClassNames.add(mapperClassName);
    }

    private void loadNamedMappers() {
        if (mapperClassNames.isEmpty()) return;
        for (String name : mapperClassNames) {
            // Dropped before loading, so a missing class is never retried; the AndroidX runtime
            // drops a name only once its mapper loads.
            mapperClassNames.remove(name);
            try {
                Class<?> cls = Class.forName(name);
                if (DataBinderMapper.class.isAssignableFrom(cls)) {
                    addMapper((DataBinderMapper) cls.getDeclaredConstructor().newInstance());
                }
            } catch (ClassNotFoundException ignored) {
                // that module has no bindings
            } catch (ReflectiveOperationException e) {
                // Throws; the AndroidX runtime logs the failure and goes on.
                throw new IllegalStateException("Cannot create data binder mapper " + name, e);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Loads named mappers before every lookup; the AndroidX runtime loads them only after the
        // registered mappers miss.
        loadNamedMappers();
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) return result;
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        loadNamedMappers();
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) return result;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        loadNamedMappers();
        for (DataBinderMapper mapper : mappers) {
            int result = mapper.getLayoutId(tag);
            if (result != 0) return result;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        loadNamedMappers();
        for (DataBinderMapper mapper : mappers) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) return result;
        }
        return null;
    }
}
