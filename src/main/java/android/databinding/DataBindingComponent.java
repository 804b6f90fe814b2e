package android.databinding;

/**
 * The component through which bindings reach instance binding adapters. The data binding compiler
 * writes this interface into each app; this app's adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
