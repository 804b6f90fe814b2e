/*
 * Presenter for the task-center fragment, attached to a TaskFragmentView; it adds no behaviour of
 * its own.
 */
package com.dratavan.erban.radish.task.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.task.view.TaskFragmentView;

public class TaskCenterFrgPresenter extends BaseMvpPresenter<TaskFragmentView> {

}
