package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps layouts to their binding classes, as the data binding compiler writes it into each app.
 * DataBindingUtil creates one with {@code new DataBinderMapper()}; that instance merges the app's
 * module mapper (com.dratavan.erban.DataBinderMapperImpl, found by name as the merged mapper finds
 * feature mappers) and the mappers it names in {@link #collectDependencies()}. A module mapper
 * extends this class and overrides the lookups.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding picks its rebind scheduling by it. */
    public static final int TARGET_MIN_SDK = 19;

    private static final String APP_MAPPER = "com.dratavan.erban.DataBinderMapperImpl";

    private List<DataBinderMapper> mMappers;

    public DataBinderMapper() {
    }

    private synchronized List<DataBinderMapper> mappers() {
        if (mMappers == null) {
            mMappers = new ArrayList<>();
            if (getClass() == DataBinderMapper.class) {
                try {
                    addMapper((DataBinderMapper) Class.forName(APP_MAPPER).newInstance(), new HashSet<Class<?>>());
                } catch (ClassNotFoundException e) {
                    // the app module has no bindings in this build
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("unable to create " + APP_MAPPER, e);
                }
            }
        }
        return mMappers;
    }

    private void addMapper(DataBinderMapper mapper, Set<Class<?>> seen) {
        if (!seen.add(mapper.getClass())) {
            return;
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency, seen);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int result = mapper.getLayoutId(tag);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String result = mapper.convertBrIdToString(id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /** The mappers of the libraries this module's layouts build on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
