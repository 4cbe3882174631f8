/*
 * Holds an OrderViewModel together with an OrderState value.
 */
package app.orderview.state

import app.orderview.OrderViewModel
import com.app.tgtg.model.remote.order.OrderState

class ViewModelPair(val viewModel: OrderViewModel, val state: OrderState)
