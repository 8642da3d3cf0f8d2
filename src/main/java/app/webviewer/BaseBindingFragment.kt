package app.webviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A routed screen whose view is a view binding: [bindingInflater] builds it, [initViews] sets it
 * up. The binding exists from onCreateView to onDestroyView.
 */
abstract class BaseBindingFragment<B : ViewBinding>(args: Bundle? = null) : BaseController(args) {

    private var viewBinding: B? = null

    /** Inflates the binding, as the generated `inflate(inflater, parent, attachToParent)` does. */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    /** The binding of the current view; only valid while the view exists. */
    val binding: B
        get() = requireBinding()

    fun requireBinding(): B =
        viewBinding ?: throw IllegalStateException("${javaClass.simpleName} has no view binding outside its view's lifetime")

    /** Called right after the binding is inflated, before the view is attached. */
    open fun onBindingCreated(binding: B) {}

    /** Called once the view is created, to set up its views. */
    open fun initViews(binding: B) {}

    /** Called once the view is created, after [initViews], with the binding as receiver. */
    open fun B.setupViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val created = bindingInflater(inflater, container, false)
        viewBinding = created
        onBindingCreated(created)
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(binding)
        binding.setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
