package app.orderview.state

import app.orderview.data.OrderState
import app.orderview.data.OrderViewModel

/**
 * Couples an order view model with one order state so both travel as one value.
 */
class ViewModelPair(val viewModel: OrderViewModel, val state: OrderState)
