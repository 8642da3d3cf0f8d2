/*
 * Serves two roles depending on the constructor used. The two-argument form is a binding whose
 * provide builds a LanguageInfo from a ContextModule's context and a DirectorySizer supplied by
 * another binding. The no-argument form holds two NodeSets, a primary and a secondary, which
 * enqueue fills and hasPending checks. The Object fields are cast per role, so a method of the
 * other role throws ClassCastException.
 */
package omid.util;

import android.content.Context;

import binding.Binding;
import nodes.NodeSet;

public final class ContextBoundProvider implements Binding {
    public final Object contextProvider;
    public final Object directorySizerProvider;

    public ContextBoundProvider(ContextModule contextModule, Binding directorySizerBinding) {
        this.contextProvider = contextModule;
        this.directorySizerProvider = directorySizerBinding;
    }

    @Override // binding.Binding
    public Object provide() {
        ContextModule contextModule = (ContextModule) this.contextProvider;
        Context context = (Context) contextModule.module.context;
        if (context != null) {
            return new LanguageInfo(context, (DirectorySizer) ((Binding) this.directorySizerProvider).provide());
        }
        // A null context fails with a NullPointerException instead of a null result being
        // returned.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    public ContextBoundProvider() {
        this.contextProvider = new NodeSet();
        this.directorySizerProvider = new NodeSet();
    }


    public void enqueue(androidx.compose.ui.node.e_2 node, boolean toPrimary) {
        NodeSet primarySet = (NodeSet) this.contextProvider;
        if (toPrimary) {
            primarySet.add(node);
        } else if (!primarySet.contains(node)) {
            ((NodeSet) this.directorySizerProvider).add(node);
        }
    }

    public boolean hasPending() {
        // True when either set holds at least one node.
        return (((NodeSet) this.directorySizerProvider).nodes.isEmpty() && ((NodeSet) this.contextProvider).nodes.isEmpty()) ? false : true;
    }
}
