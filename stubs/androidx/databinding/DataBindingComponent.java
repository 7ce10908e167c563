// Stand-in for the AndroidX databinding runtime's androidx.databinding.DataBindingComponent (normally generated,
// not served): the per-binding holder of binding-adapter instances. The project's binding adapters are static,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
