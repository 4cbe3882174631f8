/*
 * Implements DrareFenModelContract by holding a BaseActivity as its repository.
 */
package app.drarefen

import app.ui.BaseActivity

class DrareFenRepositoryHolder(
    val repository: BaseActivity,
) : DrareFenModelContract
