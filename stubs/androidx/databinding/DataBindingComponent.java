// Stand-in for the androidx.databinding runtime's DataBindingComponent (not served): the holder of
// binding-adapter instances; this app's adapters are static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
