/*
 * Keeps a stack of live Flutter containers and turns open and finish requests into launcher calls
 * or container actions. Containers push themselves with addContainer and leave with
 * removeContainer, so the top is the most recently pushed one. An open request takes an optional
 * request code out of the arguments and picks a context or fragment from the stack. It then hands
 * off to the launcher held by RunnerManager. finishByUniqueId looks a container up by its ID and
 * passes the result to it.
 */
package com.ke.flutterrunner.core;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ke.flutterrunner.core.container.ContainerService;
import com.ke.flutterrunner.core.container.FlutterContainer;

import java.util.Map;
import java.util.Stack;

/**
 * <p>描述：原生容器管理
 */
public class ContainerManager implements ContainerService {
    ContainerManager() {
    }

    private final Stack<FlutterContainer> containers = new Stack<>();

    @Override
    public void openActivity(Context context, String name, Map<String, Object> arguments, Map<String, Object> extras, Callback2 callback) {
        int requestCode = -1;
        if (arguments != null) {
            // Removing the key keeps it out of the map the launcher receives. For example,
            // {"_requestCode_": 7} becomes "7" and then 7, while a missing key leaves -1.
            Object rc = arguments.remove("_requestCode_");
            if (rc != null) {
                requestCode = Integer.valueOf(String.valueOf(rc));
            }
        }

        context = resolveContext(context, requestCode);
        RunnerManager.getInstance().getLauncher().openActivity(context, name, arguments, requestCode);
    }

    @Override
    public void openFragment(String name, Map<String, Object> arguments, Map<String, Object> extras, Callback2 callback) {
        int requestCode = -1;
        if (arguments != null) {
            Object rc = arguments.remove("_requestCode_");
            if (rc != null) {
                requestCode = Integer.valueOf(String.valueOf(rc));
            }
        }
        // The caller's container ID picks the fragment passed as the launch origin; an ID with no
        // matching container passes null to the launcher.
        String uniqueId = String.valueOf(extras.get("uniqueId"));

        Fragment fragment = findFragment(uniqueId);
        RunnerManager.getInstance().getLauncher().openFragment(fragment, name, arguments, requestCode);
    }

    @Override
    public void finishByUniqueId(String uniqueId, Map<String, Object> result, Map<String, Object> extras) {
        FlutterContainer container = findContainer(uniqueId);
        if (container != null) {
            container.finishContainer(result);
        }
    }

    @Override
    public void addContainer(FlutterContainer container) {
        containers.push(container);
    }

    @Override
    public void removeContainer(FlutterContainer container) {
        containers.remove(container);
    }

    @Override
    public FlutterContainer getTopContainer() {
        if (containers.size() > 0) {
            return containers.peek();
        }
        return null;
    }

    private FlutterContainer findContainer(String uniqueId) {
        // A Stack iterates from bottom to top, so the earliest pushed container with a matching ID
        // is returned.
        for (FlutterContainer container : containers) {
            if (container.uniqueId().equals(uniqueId)) {
                return container;
            }
        }
        return null;
    }

    private Context resolveContext(Context context, int requestCode) {
        // Only an application context with a positive request code is replaced, by the activity of
        // the most recently pushed container. A code of 0 or -1 keeps the given context.
        if (context instanceof Application && requestCode > 0) {
            context = containers.lastElement().getContainerActivity();
        }
        return context;
    }

    private Fragment findFragment(String uniqueId) {
        FlutterContainer container = findContainer(uniqueId);
        if (container != null) {
            return container.getContainerFragment();
        }
        return null;
    }
}
