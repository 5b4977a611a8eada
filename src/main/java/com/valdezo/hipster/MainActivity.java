/*
 * Connects to a brewing machine and keeps its recipe list and the panel fragments in step.
 * onCreate fills the list view, collects the six panel fragments into panels, starts on the device
 * scan panel and binds UDPService; once bound, this activity becomes the UDPClient's new-recipes
 * listener. Picking a device connects SocketClient and calls loadRecipes, which rebuilds
 * recipeRows, and UDP notices reload it the same way. Fragment callbacks send commands through
 * inBackground and switch panels with showPanel. Scanned codes from onActivityResult open the
 * editor.
 */
package com.valdezo.hipster;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valdezo.common.eth.pcb.Pcb;
import com.valdezo.common.eth.pcb.ip.ExecuteMacroCommand;
import com.valdezo.common.eth.pcb.ip.ICommand;
import com.valdezo.common.eth.pcb.ip.SocketClient;
import com.valdezo.common.eth.pcb.udp.IRowListner;
import com.valdezo.common.eth.pcb.udp.UDPClient;
import com.valdezo.common.eth.pcb.udp.UDPService;
import com.valdezo.common.fragments.BrewGraphFragment;
import com.valdezo.common.fragments.RescanDevicesFragment;
import com.valdezo.common.fragments.SettingsFragment;
import com.valdezo.common.hipster.Batch_Recipe;
import com.valdezo.common.hipster.ColdBrew_Recipe;
import com.valdezo.common.hipster.Empty_Recipe;
import com.valdezo.common.hipster.HipsterRecipe;
import com.valdezo.common.hipster.Single_Recipe;
import com.valdezo.common.hipster.tcp.DropRecipeCommand;
import com.valdezo.common.hipster.tcp.GetRecipesCommand;
import com.valdezo.common.hipster.tcp.SaveRecipeCommand;
import com.valdezo.hipster.fragments.BrewingFragment;
import com.valdezo.hipster.fragments.InformationWindowFragment;
import com.valdezo.hipster.fragments.RecipeEditorFragment;
import com.valdezo.hipster.fragments.StartRecipeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The start screen: the toolbar, the machine's recipe list and the panels that show over it, one
 * at a time. SocketClient calls block, so they run on their own threads and hand their results
 * back through runOnUiThread.
 */
public class MainActivity extends FragmentActivity implements RescanDevicesFragment.OnFragmentInteractionListener,
        SettingsFragment.OnFragmentInteractionListener, StartRecipeFragment.OnFragmentInteractionListener,
        RecipeEditorFragment.OnFragmentInteractionListener, BrewingFragment.OnBrewingFragmentInteractionListener,
        InformationWindowFragment.OnInformationWindowFragmentListener, RecipeListAdapter.OnEditClickedListener,
        IRowListner, UDPClient.INewRecipes {

    Button btnDevices;
    Button btnSettings;
    TextView machineID;
    ListView recipeListView;
    /**
     * Backs the adapter. Each row maps recipeNumber, recipeName and recipeType to display strings
     * and recipeObject to the recipe. After loadRecipes, position p holds slot p + 1, which
     * setActiveFlag relies on. The list is changed only on the UI thread.
     */
    List<HashMap<String, Object>> recipeRows = new ArrayList<>();
    RecipeListAdapter recipeListAdapter;
    RescanDevicesFragment rescanDevicesFragment;
    SettingsFragment settingsFragment;
    StartRecipeFragment startRecipeFragment;
    RecipeEditorFragment recipeEditorFragment;
    BrewingFragment brewingFragment;
    InformationWindowFragment informationWindowFragment;
    /**
     * Every panel that showPanel toggles; set in onCreate after the fragment lookups.
     */
    Fragment[] panels;
    /**
     * The recipe started last; the brew graph shows it with the state log.
     */
    HipsterRecipe lastBrewedRecipe = null;

    private final ServiceConnection udpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener is set only once the service is bound, and a disconnection leaves it in
            // place.
            UDPClient.getInstance().setNewrecipesListner(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnDevices = findViewById(R.id.button_devices);
        // The lambda reads rescanDevicesFragment at click time, so it may be assigned further
        // down.
        btnDevices.setOnClickListener(v -> showPanel(rescanDevicesFragment));
        btnSettings = findViewById(R.id.button_settings);
        machineID = findViewById(R.id.machineID);
        recipeListView = findViewById(R.id.RecipelistView);
        // Keys and view ids pair up by position, for example recipeNumber with RecipeNumber.
        recipeListAdapter = new RecipeListAdapter(this, recipeRows, R.layout.recipe_list_view,
                new String[]{"recipeNumber", "recipeName", "recipeType"},
                new int[]{R.id.RecipeNumber, R.id.RecipeName, R.id.RecipeType}, this);
        recipeListView.setAdapter(recipeListAdapter);
        recipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a recipe of type brew_type_free opens nothing; any other recipe goes to
                // the start panel.
                HipsterRecipe recipe = (HipsterRecipe) recipeRows.get(position).get("recipeObject");
                if (recipe.getRecipeType() != HipsterRecipe.brew_type_free) {
                    startRecipeFragment.setRecipe(recipe);
                    showPanel(startRecipeFragment);
                }
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        rescanDevicesFragment = (RescanDevicesFragment) fragmentManager.findFragmentById(R.id.fragmentScanDevices);
        settingsFragment = (SettingsFragment) fragmentManager.findFragmentById(R.id.fragmentSettings);
        startRecipeFragment = (StartRecipeFragment) fragmentManager.findFragmentById(R.id.fragmentStartRecipe);
        recipeEditorFragment = (RecipeEditorFragment) fragmentManager.findFragmentById(R.id.fragmentRecipeEditor);
        brewingFragment = (BrewingFragment) fragmentManager.findFragmentById(R.id.fragmentBrewing);
        informationWindowFragment = (InformationWindowFragment) fragmentManager.findFragmentById(R.id.fragmentInfoWindow);
        // Must come after the lookups above, or the array would hold nulls.
        panels = new Fragment[]{rescanDevicesFragment, settingsFragment, startRecipeFragment,
                recipeEditorFragment, brewingFragment, informationWindowFragment};
        showPanel(rescanDevicesFragment);

        // BIND_AUTO_CREATE starts the service if needed; onDestroy unbinds it.
        bindService(new Intent(this, UDPService.class), udpServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(udpServiceConnection);
        super.onDestroy();
    }

    /**
     * Shows the given panel and hides all others; null shows the recipe list alone.
     */
    void showPanel(Fragment panel) {
        // With null, no fragment matches, so all panels are hidden.
        for (Fragment fragment : panels) {
            fragment.getView().setVisibility(fragment == panel ? View.VISIBLE : View.GONE);
        }
    }

    boolean isShown(Fragment panel) {
        return panel.getView().getVisibility() == View.VISIBLE;
    }

    void showInformation(String text) {
        informationWindowFragment.setText(text);
        informationWindowFragment.setTextButtonCenter("OK", 1, "");
        showPanel(informationWindowFragment);
    }

    /**
     * Each job gets its own thread, so jobs started one after another can finish in any order.
     */
    void inBackground(Runnable job) {
        new Thread(job).start();
    }

    /**
     * Parses one get_recipes line with the first recipe type that accepts it, or gives null.
     */
    static HipsterRecipe parseRecipe(String line) {
        try {
            // The first type whose isRecipe accepts the line wins, so this order decides ties. An
            // exception from a constructor is printed and gives null, the same as a line no type
            // accepts.
            if (Batch_Recipe.isRecipe(line)) {
                return new Batch_Recipe(line);
            }
            if (ColdBrew_Recipe.isRecipe(line)) {
                return new ColdBrew_Recipe(line);
            }
            if (Single_Recipe.isRecipe(line)) {
                return new Single_Recipe(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    HashMap<String, Object> makeRecipeRow(HipsterRecipe recipe) {
        HashMap<String, Object> row = new HashMap<>();
        // Recipe 3 shows as "3."; an inactive recipe's type reads "DISABLED / " followed by the
        // type name.
        row.put("recipeNumber", recipe.getRecipeNumber() + ".");
        row.put("recipeName", recipe.getRecipeName());
        row.put("recipeType", (recipe.isActive() ? "" : "DISABLED / ") + recipe.getRecipeType_string());
        row.put("recipeObject", recipe);
        return row;
    }

    /**
     * Reads the machine's recipes and shows slots 1 to 8, a free slot as Empty_Recipe. It blocks,
     * so it runs off the UI thread.
     */
    void loadRecipes() {
        HashMap<Integer, HipsterRecipe> slots = new HashMap<>();
        // Lines that no type parses are dropped; a later line with the same number replaces an
        // earlier one.
        for (String line : SocketClient.getInstance().executeGetCommand(new GetRecipesCommand()).split("\n")) {
            HipsterRecipe recipe = parseRecipe(line);
            if (recipe != null) {
                slots.put(recipe.getRecipeNumber(), recipe);
            }
        }
        final List<HashMap<String, Object>> rows = new ArrayList<>();
        // Always builds exactly maxRecipeNumber rows in number order, so a recipe's row index is
        // its number minus one.
        for (int number = 1; number <= Batch_Recipe.maxRecipeNumber; number++) {
            rows.add(makeRecipeRow(slots.containsKey(number) ? slots.get(number) : new Empty_Recipe(number)));
        }
        // The adapter's list is swapped on the UI thread, as ListView requires, and then redrawn.
        runOnUiThread(() -> {
            recipeRows.clear();
            recipeRows.addAll(rows);
            recipeListAdapter.notifyDataSetChanged();
        });
    }

    public void onSettingsClicked(View v) {
        // Toggles: if the settings panel is shown, it is collapsed and then all panels are hidden.
        if (isShown(settingsFragment)) {
            settingsFragment.collapse();
            showPanel(null);
        } else {
            showPanel(settingsFragment);
        }
    }

    @Override
    public void back_pressed() {
        showPanel(null);
    }

    @Override
    public void startScanningDevices() {
        // Both buttons stay disabled until endScanningDevices, so neither can be pressed during a
        // scan.
        btnDevices.setEnabled(false);
        btnSettings.setEnabled(false);
    }

    @Override
    public void endScanningDevices() {
        btnDevices.setEnabled(true);
        btnSettings.setEnabled(true);
    }

    @Override
    public boolean onDeviceClicked(final Pcb device) {
        // connect blocks, so the whole sequence runs on a worker thread. When the socket is ready,
        // the host name and the empty panel state are posted before loadRecipes runs on the same
        // thread. Otherwise wrongFW posts the error window.
        inBackground(() -> {
            SocketClient socketClient = SocketClient.getInstance();
            socketClient.connect(device);
            socketClient.addListner(this);
            if (socketClient.isReady()) {
                runOnUiThread(() -> {
                    machineID.setText(device.getHostName());
                    showPanel(null);
                });
                loadRecipes();
            } else {
                wrongFW();
            }
        });
        return true;
    }

    @Override
    public void startRecipe(HipsterRecipe recipe) {
        // The command goes out in the background while the brewing panel shows at once;
        // lastBrewedRecipe is what the brew graph later plots.
        inBackground(() -> SocketClient.getInstance().executeCommand(recipe));
        brewingFragment.setRunningRecipe(recipe);
        lastBrewedRecipe = recipe;
        showPanel(brewingFragment);
    }

    @Override
    public void onStartRecipe(HipsterRecipe theRecipe) {
        startRecipe(theRecipe);
    }

    @Override
    public void onBrewingStopped() {
        showPanel(null);
    }

    @Override
    public void onSaveRecipe(HipsterRecipe theRecipe) {
        // The recipe type picks the command: brew_type_free gives a DropRecipeCommand and any
        // other type a SaveRecipeCommand. The list is not reloaded here.
        final ICommand command = theRecipe.getRecipeType() == HipsterRecipe.brew_type_free
                ? new DropRecipeCommand(theRecipe) : new SaveRecipeCommand(theRecipe);
        inBackground(() -> SocketClient.getInstance().executeCommand(command));
        showPanel(null);
    }

    @Override
    public void setActiveFlag(HipsterRecipe recipe, boolean active) {
        // The row is rebuilt from the recipe's own state, so its isActive decides the DISABLED
        // label rather than the flag passed in. The index assumes the slot-ordered rows from
        // loadRecipes.
        recipeRows.set(recipe.getRecipeNumber() - 1, makeRecipeRow(recipe));
        recipeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditClicked(HipsterRecipe currentRecipe, int currentPosition) {
        recipeEditorFragment.setCurrentRecipe(currentRecipe);
        showPanel(recipeEditorFragment);
    }

    @Override
    public void gotNewrecipes() {
        // Any new-recipes notice reloads the whole list from the machine.
        inBackground(this::loadRecipes);
    }

    @Override
    public void gotRedipeEnabledDisabledPacket(int flag) {
        inBackground(this::loadRecipes);
    }

    @Override
    public void startPreHeat() {
        // Sends macro "4" in the background and shows the information window at once, without
        // waiting for the machine.
        inBackground(() -> SocketClient.getInstance().executeCommand(new ExecuteMacroCommand("4")));
        showInformation("Preheating");
    }

    @Override
    public void onBrewGraphClicked(View v) {
        // The graph fragment sits inside settingsFragment, so it is found through that fragment's
        // child manager. lastBrewedRecipe is null until a recipe has been started.
        BrewGraphFragment brewGraphFragment = (BrewGraphFragment) settingsFragment.getChildFragmentManager()
                .findFragmentById(R.id.fragmentBrewGraph);
        brewGraphFragment.setRecipe(lastBrewedRecipe, UDPClient.getInstance().getStateLog());
    }

    @Override
    public void infowindowButtonClicked(int buttonID) {
        showPanel(null);
    }

    @Override
    public void gotRow(String theRow) {
    }

    @Override
    public void wrongFW() {
        // Called from worker threads, such as the one in onDeviceClicked, so the UI change is
        // posted.
        runOnUiThread(() -> showInformation("Wrong machine firmware"));
    }

    @Override
    public void onConnectionDisconnect() {
        // Posted to the UI thread; the machine ID is cleared along with the message.
        runOnUiThread(() -> {
            showInformation("Connection to the machine lost");
            machineID.setText("");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for results that are not from the scanner; scanned text
        // is parsed by the same rules as machine lines.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            HipsterRecipe recipe = parseRecipe(result.getContents());
            if (recipe != null) {
                // With the editor open, the scanned recipe takes the slot being edited; otherwise
                // it keeps the number from the scanned line.
                if (isShown(recipeEditorFragment)) {
                    recipe.setRecipeNumber(recipeEditorFragment.getActiveID());
                }
                recipeEditorFragment.setCurrentRecipe(recipe);
                showPanel(recipeEditorFragment);
            }
        }
    }
}
