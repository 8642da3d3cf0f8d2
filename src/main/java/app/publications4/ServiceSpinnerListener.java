/*
 * Connects a service spinner to the publication view model: selecting a row posts the adapter's
 * Service at that position to viewModel.currentService through postValue. Clearing the selection
 * posts nothing, so the last chosen service remains.
 */
package app.publications4;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.publications.hub.PublicationViewModel;

import com.evsanor.dravino.android.core.Service;

public final class ServiceSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final ArrayAdapter<Service> adapter;
  public final PublicationViewModel viewModel;

  public ServiceSpinnerListener(ArrayAdapter<Service> adapter, PublicationViewModel viewModel) {
    this.adapter = adapter;
    this.viewModel = viewModel;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    Service item = adapter.getItem(position);
    viewModel.currentService.postValue(item);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}
}
