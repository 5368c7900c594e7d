// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): marker of an MVP view.
package me.dt.libbase.base.app.structure;

/** The view side of a presenter contract; contracts add their own callbacks. */
public interface BaseView {
    void setPresenter(Object presenter);
}
