/*
 * Edits one brewing recipe. `theRecipe` always points at the recipe being shown, and one typed
 * field (batch, single, cold brew or empty) points at the same object. The value buttons open the
 * child `ValuesSliderFragment`, passing it the field's current value and its bounds. The slider
 * calls back `btnOkClicked` or `btnCancelClicked`; these write the chosen value into the typed
 * recipe, `checkValues` recolours every field white or red and sets the start and save buttons,
 * and `recipe_Values` repaints the visible values. `setCurrentRecipe` is the way a recipe is
 * loaded: it rebuilds the typed object from the source's recipe line before anything is shown.
 * Start, save, the active flag and stop are handed to the host activity through
 * `OnFragmentInteractionListener`.
 */
package com.valdezo.hipster.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.valdezo.common.eth.pcb.ip.SocketClient;
import com.valdezo.common.fragments.FragmentRecipeBank;
import com.valdezo.common.fragments.FragmentSaveToRecipebank;
import com.valdezo.common.fragments.ValuesSliderFragment;
import com.valdezo.common.hipster.Batch_Recipe;
import com.valdezo.common.hipster.ColdBrew_Recipe;
import com.valdezo.common.hipster.Empty_Recipe;
import com.valdezo.common.hipster.HipsterException;
import com.valdezo.common.hipster.HipsterRecipe;
import com.valdezo.common.hipster.Single_Recipe;
import com.valdezo.hipster.R;

/**
 * Editor for a single recipe.
 *
 * A simple {@link Fragment} subclass.
 * Use the {@link RecipeEditorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecipeEditorFragment extends Fragment implements View.OnClickListener, ValuesSliderFragment.FragmentValueSliderListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * `newInstance` writes each new instance here. The field is static, so it holds only the most
	 * recently created editor and is shared by every instance.
	 */
	static RecipeEditorFragment fragment;
	private int TheRecipePosition;
	RelativeLayout recipe_Editor_Container;
	Button btnTrash, btnCopy, btnPaste, btnStartRecipe, btnSave, btnStop;
	Button btnQRScan;
	Button btnSaveToRecipeBank, btnRecipeBank;
	/**
	 * The text colour of these value buttons also works as validation state. `checkValues` sets it
	 * to white or red, and `enableStart_SaveButtons` and `disableStart_SaveButtons` later read it
	 * back to decide whether start and save may be used.
	 */
	Button btnTemp0, btnCoffeeVal, btnAfterDripTimeVal, btnBrewRatioVal, btnWaterAmountVal, btnPrebrewTimeInput, btnPrebrewVolumeInput, btnBrewPulses;
	Button btnTemp1, btnTemp2, btnExtractionPulseTimeInput, btnExtractionHatflowInput;
	Button btnBatchBrew_Type, btnSingleBrew_Type, btnColdBrew_Type;
	Switch swiActive;
	/**
	 * This is the recipe on screen. It holds the same reference as one of the typed fields below,
	 * and `recipe_Values` picks its branch by comparing references with `==`, so a recipe that is
	 * not one of those fields is not painted.
	 */
	private HipsterRecipe theRecipe = null;
	/**
	 * This is the clipboard for Copy and Paste. Copy builds a new object from the current recipe's
	 * line, so later edits to the current recipe do not change it; it is null while nothing of
	 * batch, single or cold brew type has been copied.
	 */
	private HipsterRecipe theCopiedRecipe = null;
	/**
	 * These typed views hold the values. The value buttons and the slider callbacks read and write
	 * only through the field that matches `theRecipe`'s type, so that field must be non-null
	 * before any of those handlers run.
	 */
	private Batch_Recipe theBatchRecipe = null;
	private Empty_Recipe theEmptyRecipe = null;
	private Single_Recipe theSingleRecipe = null;
	private ColdBrew_Recipe theColdBrewRecipe = null;
	EditText txtRecipeName;
	TextView current_Recipe_Number, lblBrewPulseWaterAmount, lblExtractionPulseTimeInput, lblExtractionHatflowInput;
	TextView txtFinishTime, txtFinishTimeLabel, lblBrewRatio, lblDripTime, lblCoffeeVal, lblTemp0, lblTemp1, lblTemp2, lblPreBrewVolume, lblWaterAmountVal, lblpreBrewTime_sec;
	AlertDialog.Builder alertDelete;
	private OnFragmentInteractionListener mListener;
	/**
	 * This child fragment is found in this fragment's own layout. It is shown while one value is
	 * being edited and hidden again by `btnOkClicked` or `btnCancelClicked`.
	 */
	ValuesSliderFragment valuesSlider;
	/**
	 * This is the recipe slot number. Trash and the type buttons use it so that a replacement
	 * object keeps the same slot, and `recipe_Values` refreshes it from the recipe being painted.
	 */
	private int theRecipeID;
	private String theRecipeName;
	/**
	 * Only the global layout listener in `onViewCreated` sets this flag; it is true while the
	 * window's visible height is shrunk by more than the keyboard threshold.
	 */
	boolean isTyping = false;
	/**
	 * Both child fragments are created in `onViewCreated` and put into the same container; their
	 * views are made visible by the two recipe bank buttons in `onClick`.
	 */
	private FragmentSaveToRecipebank fragmentSaveToRecipebank = null;
	private FragmentRecipeBank fragmentRecipeBank = null;

	/**
	 * This takes no arguments and sets no recipe. `theRecipe` stays null until `setCurrentRecipe`
	 * or a type button runs, and the value buttons, the switch and Stop all dereference it.
	 */
	public static RecipeEditorFragment newInstance() {
		fragment = new RecipeEditorFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The view is inflated with `attachToRoot` false because the fragment manager adds the
	 * returned view to the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recipe_editor, container,
				false);

		return v;
	}

	/**
	 * This wires the whole screen. The slider must be looked up first because every value button
	 * ends by using it, and all listeners point back to this fragment, so the click, check and
	 * slider handlers below share one set of fields.
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// The slider is looked up through the child fragment manager, so it must be declared
		// inside `fragment_recipe_editor`. If it were missing, `findFragmentById` would return
		// null and the next line would throw.
		valuesSlider = (ValuesSliderFragment) getChildFragmentManager()
				.findFragmentById(R.id.fragment_reciepe_values_slider);
		// Registering this fragment as the listener is what routes the slider's OK and Cancel back
		// to `btnOkClicked` and `btnCancelClicked`.
		valuesSlider.setFragmentVauleSliderListener(this);

		// Adding a onTouchListener to the RecipeEditorContainer
		recipe_Editor_Container = v
				.findViewById(R.id.RecipeEditorContainer);
		// A touch anywhere on the editor background takes the focus off the name field and closes
		// the keyboard. Losing focus fires the name's focus listener, which stores the typed name
		// into the recipe.
		recipe_Editor_Container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// sets the focus off the edit text
				txtRecipeName.clearFocus();
				// Once focusable-in-touch-mode is off, a tap on the name no longer focuses it
				// directly. The `txtRecipeName` case in `onClick` turns it back on.
				txtRecipeName.setFocusableInTouchMode(false);

				// Hides the keyboard
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						recipe_Editor_Container.getWindowToken(), 0);

				// Returning false leaves the touch unconsumed, so the child buttons inside the
				// container still receive their clicks.
				return false;
			}
		});
		// This runs on every layout pass of the window, which includes each time the soft keyboard
		// opens or closes.
		recipe_Editor_Container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();

						recipe_Editor_Container.getWindowVisibleDisplayFrame(r);
						// The root view's height is the full window height, and the visible frame
						// excludes the keyboard, so their difference is the height taken by the
						// keyboard or system bars.
						int screenHeight = recipe_Editor_Container
								.getRootView().getHeight();

						// r.bottom is the position above soft keypad or device
						// button.
						// if keypad is shown, the r.bottom is smaller than that
						// before.
						int keypadHeight = screenHeight - (r.bottom - r.top);

						// The threshold is in pixels. For example, a root height of 1200 with a
						// visible frame from top 0 to bottom 700 gives 1200 - 700 = 500, which
						// counts as open; a frame that fills the screen gives 0, which counts as
						// closed.
						if (keypadHeight > 100) {
							// keyboard is opened
							if (!isTyping) {
								isTyping = true;
							}
						} else {
							// keyboard is closed
							if (isTyping) {
								isTyping = false;
							}
						}

					}

				});
		// Find the objects
		// The TextView for the current Recipe's number
		current_Recipe_Number = v
				.findViewById(R.id.CurrentRecipeNumber);

		// All textViews
		lblTemp0 = v.findViewById(R.id.lblTemp0);
		lblTemp2 = v.findViewById(R.id.lblTemp2);
		lblTemp1 = v.findViewById(R.id.lblTemp1);
		lblDripTime = v.findViewById(R.id.lblDripTime);
		lblCoffeeVal = v.findViewById(R.id.lblCoffeeVal);
		lblBrewRatio = v.findViewById(R.id.lblBrewRatio);
		lblPreBrewVolume = v.findViewById(R.id.lblPreBrewVolume);
		lblWaterAmountVal = v.findViewById(R.id.lblWaterAmountVal);
		lblExtractionHatflowInput = v
				.findViewById(R.id.lblExtractionHatflowInput);
		lblpreBrewTime_sec = v.findViewById(R.id.lblpreBrewTime_sec);
		lblBrewPulseWaterAmount = v
				.findViewById(R.id.lblBrewPulseWaterAmount);
		lblExtractionPulseTimeInput = v
				.findViewById(R.id.lblExtractionPulseTimeInput);

		// Initialize the Switch
		swiActive = v.findViewById(R.id.swiEnabled);

		// Initialize the "time left" TextView
		txtFinishTimeLabel = v.findViewById(R.id.FinishLabelY);
		txtFinishTime = v.findViewById(R.id.TimeLeftTimer);

		// Initialize all the buttons
		btnStop = v.findViewById(R.id.btnStop);
		btnSave = v.findViewById(R.id.btnSave);
		btnStartRecipe = v.findViewById(R.id.btnStartRecipe);
		btnBatchBrew_Type = v.findViewById(R.id.btnBatchBrew_Type);
		btnSingleBrew_Type = v.findViewById(R.id.btnSingleBrew_Type);
		btnColdBrew_Type = v.findViewById(R.id.btnColdBrew_Type);
		btnQRScan = v.findViewById(R.id.btnQRScan);

		// The recipe bank fragment receives two fixed string arguments. Both child fragments are
		// added in a single transaction into `SecondSection_Fragment` and stay there, with their
		// visibility toggled by the bank buttons.
		fragmentSaveToRecipebank = new FragmentSaveToRecipebank();
		fragmentRecipeBank = FragmentRecipeBank.newInstance("recipeuser", "PASSWORD_PLACEHOLDER");
		// `commit` is asynchronous, so the child fragments' views may not exist until the
		// transaction runs. The bank buttons call `getView()` on them only later, on user clicks.
		getChildFragmentManager().beginTransaction().add(R.id.SecondSection_Fragment, fragmentRecipeBank)
				.add(R.id.SecondSection_Fragment, fragmentSaveToRecipebank).commit();

		btnCopy = v.findViewById(R.id.btnCopy);
		btnPaste = v.findViewById(R.id.btnPaste);
		btnTrash = v.findViewById(R.id.btnTrash);
		// value buttons
		btnTemp0 = v.findViewById(R.id.btnTemp0);
		btnTemp1 = v.findViewById(R.id.btnTemp1);
		btnTemp2 = v.findViewById(R.id.btnTemp2);
		btnCoffeeVal = v.findViewById(R.id.btnCoffeeVal);
		btnAfterDripTimeVal = v.findViewById(R.id.btnAfterDripTimeVal);
		btnBrewRatioVal = v.findViewById(R.id.btnBrewRatioVal);
		btnWaterAmountVal = v.findViewById(R.id.btnWaterAmountVal);
		btnPrebrewTimeInput = v.findViewById(R.id.btnPrebrewTimeInput);
		btnPrebrewVolumeInput = v.findViewById(R.id.btnPrebrewVolumeInput);
		btnBrewPulses = v.findViewById(R.id.btnBrewPulses);
		btnExtractionHatflowInput = v.findViewById(R.id.btnExtractionHatflowInput);
		btnExtractionPulseTimeInput = v.findViewById(R.id.btnExtractionPulseTimeInput);
		btnSaveToRecipeBank = v.findViewById(R.id.btnRecipeBankSave);
		btnRecipeBank = v.findViewById(R.id.btnRecipeBankLoad);

		// Add onClick Listener to the buttons
		btnSaveToRecipeBank.setOnClickListener(this);
		btnRecipeBank.setOnClickListener(this);
		btnCopy.setOnClickListener(this);
		btnPaste.setOnClickListener(this);
		btnTrash.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnTemp0.setOnClickListener(this);
		btnTemp1.setOnClickListener(this);
		btnTemp2.setOnClickListener(this);
		btnCoffeeVal.setOnClickListener(this);
		btnAfterDripTimeVal.setOnClickListener(this);
		btnStartRecipe.setOnClickListener(this);
		btnBrewRatioVal.setOnClickListener(this);
		btnWaterAmountVal.setOnClickListener(this);
		btnPrebrewTimeInput.setOnClickListener(this);
		btnPrebrewVolumeInput.setOnClickListener(this);
		btnBrewPulses.setOnClickListener(this);
		btnExtractionHatflowInput.setOnClickListener(this);
		btnExtractionPulseTimeInput.setOnClickListener(this);
		btnQRScan.setOnClickListener(this);
		btnBatchBrew_Type.setOnClickListener(this);
		btnSingleBrew_Type.setOnClickListener(this);
		btnColdBrew_Type.setOnClickListener(this);

		// `recipe_Values` calls `setChecked` on this switch every time it paints.
		// `onCheckedChanged` ignores calls that match the recipe's current flag, so repainting
		// does not report a change to the host.
		swiActive.setOnCheckedChangeListener(this);

		txtRecipeName = v.findViewById(R.id.txtRecipeName);
		txtRecipeName.setOnClickListener(this);
		// This recolours the name on every keystroke against `HipsterRecipe.regexpRecipeName`; it
		// only changes the colour and never writes to the recipe.
		txtRecipeName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {
				// An empty string counts as valid here only if the pattern accepts it; any text
				// the pattern rejects turns red even before focus leaves the field.
				if (!txtRecipeName.getText().toString()
						.matches(HipsterRecipe.regexpRecipeName)) {
					txtRecipeName.setTextColor(Color.RED);
				} else {
					txtRecipeName.setTextColor(Color.WHITE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}

		});

		// When the field gains focus its whole text is selected for overwriting. When it loses
		// focus, the text is committed into the typed recipe that matches `theRecipe`'s type.
		txtRecipeName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				if (hasFocus) {
					txtRecipeName.setFocusableInTouchMode(true);
					txtRecipeName.setBackgroundColor(Color.DKGRAY);

					// Each pass moves the cursor one step towards the start. The `selectAll()`
					// call that follows replaces that position, so the field ends with its whole
					// name selected.
					for (int i = 0; i < txtRecipeName.getText().length(); i++) {
						txtRecipeName.setSelection(txtRecipeName.length() - i);
					}
					txtRecipeName.selectAll();
				} else if (hasFocus == false) {
					// Losing focus needs `theRecipe` and the matching typed field to be set. Any
					// exception thrown by `setRecipeName` or `recipe_Values` turns the name red
					// and runs the disable check instead of the enable check.
					if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
						try {
							// For a batch recipe an empty name is not written, and the old name is
							// not restored to the field. `disableStart_SaveButtons` then acts only
							// if a value button is already red, because the name's colour is not
							// part of its test.
							if (!txtRecipeName.getText().toString().equals("")) {
							    // Add the string to the recipe
								theBatchRecipe
										.setRecipeName(txtRecipeName.getText().toString());
								// Checks the values to determine if the save button should be enabled
								recipe_Values(theBatchRecipe);
								txtRecipeName.setTextColor(Color.WHITE);
								enableStart_SaveButtons();
							} else {
								// This branch leaves the recipe's stored name unchanged, because
								// `setRecipeName` is skipped.
								disableStart_SaveButtons();
							}
						} catch (Exception e) {
							txtRecipeName.setTextColor(Color.RED);
							disableStart_SaveButtons();
							e.printStackTrace();
						}
					} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
						try {
							// For single and cold brew an empty field is refilled with the stored
							// name, so the field and the recipe agree again before `recipe_Values`
							// repaints.
							if (!txtRecipeName.getText().toString().equals("")) {
								theSingleRecipe.setRecipeName(txtRecipeName
										.getText().toString());
							} else {
								txtRecipeName.setText(theSingleRecipe
										.getRecipeName());
							}
							// `recipe_Values` repaints from the typed recipe, so the field shows
							// the name exactly as the recipe stored it.
							recipe_Values(theSingleRecipe);
							txtRecipeName.setTextColor(Color.WHITE);
							enableStart_SaveButtons();
						} catch (Exception e) {
							e.printStackTrace();
							txtRecipeName.setTextColor(Color.RED);
							disableStart_SaveButtons();
						}
					} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
						try {
							if (!txtRecipeName.getText().toString().equals("")) {
								theColdBrewRecipe
										.setRecipeName(txtRecipeName.getText()
												.toString());
							} else {
								txtRecipeName
										.setText(theColdBrewRecipe.getRecipeName());
							}
							recipe_Values(theColdBrewRecipe);
							txtRecipeName.setTextColor(Color.WHITE);
							enableStart_SaveButtons();
						} catch (Exception e) {
							e.printStackTrace();
							txtRecipeName.setTextColor(Color.RED);
							disableStart_SaveButtons();
						}

					}

				}

			}
		});

		// Save the name to the recipe when we press ok on the keyboard
		txtRecipeName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Only the keyboard's Done action commits the name here; every other
						// action falls through to the default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE) {

							// This repeats the focus-loss logic, except that batch also refills an
							// empty field with the stored name.
							if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
								try {
									if (!txtRecipeName.getText().toString()
											.equals("")) {

										theBatchRecipe.setRecipeName(txtRecipeName
												.getText().toString());
									} else {
										txtRecipeName.setText(theBatchRecipe
												.getRecipeName());
									}
									recipe_Values(theBatchRecipe);
									txtRecipeName.setTextColor(Color.WHITE);
									enableStart_SaveButtons();
								} catch (Exception e) {
									e.printStackTrace();
									txtRecipeName.setTextColor(Color.RED);
									disableStart_SaveButtons();
								}
							} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
								try {
									if (!txtRecipeName.getText().toString()
											.equals("")) {

										theSingleRecipe
												.setRecipeName(txtRecipeName
														.getText().toString());
									} else {
										txtRecipeName.setText(theSingleRecipe
												.getRecipeName());
									}
									recipe_Values(theSingleRecipe);
									txtRecipeName.setTextColor(Color.WHITE);
									enableStart_SaveButtons();
								} catch (Exception e) {
									e.printStackTrace();
									txtRecipeName.setTextColor(Color.RED);
									disableStart_SaveButtons();
								}
							} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
								try {
									if (!txtRecipeName.getText().toString()
											.equals("")) {
										theColdBrewRecipe
												.setRecipeName(txtRecipeName
														.getText().toString());
									} else {
										txtRecipeName
												.setText(theColdBrewRecipe
														.getRecipeName());
									}
									recipe_Values(theColdBrewRecipe);
									txtRecipeName.setTextColor(Color.WHITE);
									enableStart_SaveButtons();
								} catch (Exception e) {
									e.printStackTrace();
									txtRecipeName.setTextColor(Color.RED);
									disableStart_SaveButtons();
								}

							}
							// Clearing focus also fires the focus listener above. That listener
							// writes the same name into the recipe a second time before the
							// keyboard is hidden.
							txtRecipeName.clearFocus();
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							// Returning true consumes the Done action, so the platform's default
							// Done behaviour is skipped.
							return true;
						}
						// Returning false lets the editor apply its default behaviour for other
						// actions.
						return false;
					}
				});

	}


	/**
	 * The host activity must implement `OnFragmentInteractionListener`. Otherwise attaching fails
	 * with a `RuntimeException` whose message names the activity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	/**
	 * The view already exists at this point in the lifecycle, so `getView()` supplies the window
	 * token needed to close any keyboard left open when the screen appears.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * `mListener` is not cleared here, so it keeps the last host reference after detaching.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

	}


	/**
	 * Call back interface to the hosting activity
	 */

	public interface OnFragmentInteractionListener {
		/**
		 * Called from the Start button with the recipe on screen.
		 */
		void onStartRecipe(HipsterRecipe theRecipe);

		/**
		 * Called from the enabled switch after the recipe's own active flag has been changed.
		 */
		void setActiveFlag(HipsterRecipe recipe, boolean active);

		/**
		 * Called from the Save button with the recipe on screen.
		 */
		void onSaveRecipe(HipsterRecipe theRecipe);

		/**
		 * Called from the Stop button, before the current recipe is rechecked.
		 */
		void back_pressed();
	}

	/**
	 * Enable the start and save buttons
	 */
	public void enableStart_SaveButtons() {
		// An empty slot may be saved but not started. Otherwise start, save and QR scan are turned
		// on only when all twelve value buttons show white. Buttons that are hidden for the
		// current type still count with their last colour. When the test fails, nothing is
		// changed.
		if (theRecipe == theEmptyRecipe) {
			// Disable the start button
			btnStartRecipe.setEnabled(false);
			btnStartRecipe.setTextColor(Color.GRAY);
			btnSave.setEnabled(true);
			btnSave.setTextColor(Color.WHITE);
		} else if (btnTemp0.getCurrentTextColor() == Color.WHITE
				&& btnTemp1.getCurrentTextColor() == Color.WHITE
				&& btnTemp2.getCurrentTextColor() == Color.WHITE
				&& btnPrebrewVolumeInput.getCurrentTextColor() == Color.WHITE
				&& btnPrebrewTimeInput.getCurrentTextColor() == Color.WHITE
				&& btnCoffeeVal.getCurrentTextColor() == Color.WHITE
				&& btnBrewPulses.getCurrentTextColor() == Color.WHITE
				&& btnExtractionPulseTimeInput.getCurrentTextColor() == Color.WHITE
				&& btnWaterAmountVal.getCurrentTextColor() == Color.WHITE
				&& btnBrewRatioVal.getCurrentTextColor() == Color.WHITE
				&& btnExtractionHatflowInput.getCurrentTextColor() == Color.WHITE
				&& btnAfterDripTimeVal.getCurrentTextColor() == Color.WHITE) {

			// This only enables; it never disables. Calling it without a preceding `checkValues`
			// relies on colours left by the previous check.
			btnStartRecipe.setEnabled(true);
			btnStartRecipe.setTextColor(Color.WHITE);
			btnSave.setEnabled(true);
			btnSave.setTextColor(Color.WHITE);
			swiActive.setTextColor(Color.WHITE);
			btnQRScan.setTextColor(Color.WHITE);
			btnQRScan.setTextColor(Color.WHITE);
			btnQRScan.setEnabled(true);

		}

	}

	/**
	 * Sets the start button and save button active
	 *
	 * @param enable true to enable, false to disable
	 */
	public void setStartSaveButtonsEnabled(boolean enable) {
		// Unlike the two colour-based methods around it, this sets start and save unconditionally
		// and leaves the QR button and the switch untouched.
		if (!enable) {
			btnStartRecipe.setEnabled(false);
			btnStartRecipe.setTextColor(Color.GRAY);
			btnSave.setEnabled(false);
			btnSave.setTextColor(Color.GRAY);
		} else {
			btnStartRecipe.setEnabled(true);
			btnStartRecipe.setTextColor(Color.WHITE);
			btnSave.setEnabled(true);
			btnSave.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Disable the start and save buttons
	 */
	public void disableStart_SaveButtons() {

		// This acts only if at least one of the twelve value buttons is red; with all of them
		// white it changes nothing. The name field's colour is not tested, so an invalid name
		// alone does not disable anything here.
		if (btnTemp0.getCurrentTextColor() == Color.RED
				|| btnTemp1.getCurrentTextColor() == Color.RED
				|| btnTemp2.getCurrentTextColor() == Color.RED
				|| btnPrebrewVolumeInput.getCurrentTextColor() == Color.RED
				|| btnPrebrewTimeInput.getCurrentTextColor() == Color.RED
				|| btnCoffeeVal.getCurrentTextColor() == Color.RED
				|| btnBrewPulses.getCurrentTextColor() == Color.RED
				|| btnExtractionPulseTimeInput.getCurrentTextColor() == Color.RED
				|| btnWaterAmountVal.getCurrentTextColor() == Color.RED
				|| btnBrewRatioVal.getCurrentTextColor() == Color.RED
				|| btnExtractionHatflowInput.getCurrentTextColor() == Color.RED
				|| btnAfterDripTimeVal.getCurrentTextColor() == Color.RED
				) {

			// Disable the buttons
			btnStartRecipe.setEnabled(false);
			// The switch's text is set to white rather than grey, so the active switch keeps its
			// normal look while start and save are off.
			btnStartRecipe.setTextColor(Color.GRAY);
			btnSave.setEnabled(false);
			btnSave.setTextColor(Color.GRAY);
			// switchButtons
			swiActive.setTextColor(Color.WHITE);
			// Disable the QR scan
			btnQRScan.setTextColor(Color.GRAY);
			btnQRScan.setEnabled(false);

		}

	}

	/**
	 * Disables the all the buttons
	 */
	public void disableButtons() {
		// This locks the screen while the slider is open. Copy, paste, trash and the two recipe
		// bank buttons are not locked, so they stay usable during an edit.
		btnBatchBrew_Type.setEnabled(false);
		btnSingleBrew_Type.setEnabled(false);
		btnColdBrew_Type.setEnabled(false);
		btnStartRecipe.setEnabled(false);
		btnStartRecipe.setTextColor(Color.GRAY);
		btnSave.setEnabled(false);
		btnSave.setTextColor(Color.GRAY);
		btnStop.setEnabled(false);
		btnStop.setTextColor(Color.GRAY);
		btnQRScan.setEnabled(false);
		btnQRScan.setTextColor(Color.GRAY);
		swiActive.setEnabled(false);
		swiActive.setTextColor(Color.GRAY);
		txtRecipeName.setEnabled(false);
		btnTemp0.setEnabled(false);
		btnTemp1.setEnabled(false);
		btnTemp2.setEnabled(false);
		btnCoffeeVal.setEnabled(false);
		btnAfterDripTimeVal.setEnabled(false);
		btnBrewRatioVal.setEnabled(false);
		btnWaterAmountVal.setEnabled(false);
		btnPrebrewTimeInput.setEnabled(false);
		btnBrewPulses.setEnabled(false);
		btnPrebrewVolumeInput.setEnabled(false);
		btnExtractionHatflowInput.setEnabled(false);
		btnExtractionPulseTimeInput.setEnabled(false);
	}

	/**
	 * Enables the all the buttons
	 */
	public void enableButtons() {
		// Start and save are enabled whatever the recipe's state. The callers run `checkValues` or
		// the start and save checks afterwards to turn them off again where values are invalid.
		btnBatchBrew_Type.setEnabled(true);
		btnSingleBrew_Type.setEnabled(true);
		btnColdBrew_Type.setEnabled(true);
		btnStartRecipe.setEnabled(true);
		btnStartRecipe.setTextColor(Color.WHITE);
		btnSave.setEnabled(true);
		btnSave.setTextColor(Color.WHITE);
		btnStop.setEnabled(true);
		btnStop.setTextColor(Color.WHITE);
		btnQRScan.setEnabled(true);
		btnQRScan.setTextColor(Color.WHITE);
		swiActive.setEnabled(true);
		swiActive.setTextColor(Color.WHITE);
		txtRecipeName.setEnabled(true);
		btnTemp0.setEnabled(true);
		btnTemp1.setEnabled(true);
		btnTemp2.setEnabled(true);
		btnCoffeeVal.setEnabled(true);
		btnAfterDripTimeVal.setEnabled(true);
		btnBrewRatioVal.setEnabled(true);
		btnWaterAmountVal.setEnabled(true);
		btnPrebrewTimeInput.setEnabled(true);
		btnBrewPulses.setEnabled(true);
		btnPrebrewVolumeInput.setEnabled(true);
		btnExtractionHatflowInput.setEnabled(true);
		btnExtractionPulseTimeInput.setEnabled(true);
	}

	/**
	 * Returns the current active id of the fragment
	 *
	 * @return the recipe number of the current recipe
	 */
	public int getActiveID() {
		// This needs a current recipe; before one is set, `theRecipe` is null and the call throws.
		return theRecipe.getRecipeNumber();
	}

	/**
	 * The change is forwarded only when it differs from the recipe's own flag. For example, when
	 * `recipe_Values` calls `setChecked(true)` on an active recipe, the values are equal and the
	 * host is not called. A user toggle on that recipe passes false, which is stored and then
	 * reported.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean active) {
		if (active != theRecipe.isActive()) {
			theRecipe.setActive(active);
			mListener.setActiveFlag(theRecipe, active);
		}
	}

	@Override
	public void onClick(View v) {
		Toast msg;
	    TextView toastTxt;
		// The click is dispatched on the view id. Every value button follows the same pattern:
		// load the slider with that field's value and bounds, show the slider, then lock the other
		// controls until OK or Cancel.
		switch (v.getId()) {
			// Trash does not contact the host. It replaces the on-screen recipe with an empty one
			// for the same slot, and only a later Save passes the emptied slot on.
			case R.id.btnTrash:
				// Toast info about the button
				msg = Toast.makeText(this.getContext(), "Delete the recipe",
						Toast.LENGTH_SHORT);
				// The toast is placed near the top-left with fixed pixel offsets, and its message
				// text is enlarged and coloured white.
				msg.setGravity(Gravity.TOP | Gravity.LEFT, 120, 44);
				toastTxt = msg.getView().findViewById(
						android.R.id.message);
				toastTxt.setTextColor(Color.WHITE);
				toastTxt.setTextSize(25);
				msg.show();
				try {
					// An empty recipe that already exists is reused; a new one is built only when
					// none exists. The typed fields of other types are left as they were.
					if (theEmptyRecipe == null) {
						theEmptyRecipe = new Empty_Recipe(theRecipeID);
					}
					theRecipe = theEmptyRecipe;
					// With `theRecipe` now the empty recipe, this enables Save and greys out
					// Start, so the emptied slot can be saved but not run.
					enableStart_SaveButtons();
					// This passes `theRecipeID` so that the empty branch of the repaint shows the
					// same slot number and hides the value editor.
					chooseRecipeTypeOnEmptyRecipe(theRecipe, theRecipeID);
				} catch (Exception e) {
					disableStart_SaveButtons();
				}
				btnTrash.setBackgroundResource(R.drawable.delete_disabled);
				btnCopy.setBackgroundResource(R.drawable.copy_disabled);
				// The paste icon reflects whether the clipboard holds a recipe, independent of the
				// emptied slot.
				if (theCopiedRecipe == null) {
					btnPaste.setBackgroundResource(R.drawable.paste_disabled);
				} else {
					btnPaste.setBackgroundResource(R.drawable.paste_enabled);
				}
				break;
			// Copy builds a new typed object from the recipe's line. An empty slot clears the
			// clipboard instead, so a later paste does nothing.
			case R.id.btnCopy:
			    // Toast info about the button
				msg = Toast.makeText(this.getContext(), "Copy",
						Toast.LENGTH_SHORT);
				msg.setGravity(Gravity.TOP | Gravity.LEFT, 20, 44);
				toastTxt = msg.getView().findViewById(
						android.R.id.message);
				toastTxt.setTextColor(Color.WHITE);
				toastTxt.setTextSize(25);
				msg.show();
				try {
					// If the copy constructor throws, the exception is only printed. The clipboard
					// and the paste icon then keep their previous state.
					if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
						theCopiedRecipe = new Batch_Recipe(
								theRecipe.getRecipeLine());
						btnPaste.setBackgroundResource(R.drawable.paste_enabled);
					} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
						theCopiedRecipe = new Single_Recipe(
								theRecipe.getRecipeLine());
						btnPaste.setBackgroundResource(R.drawable.paste_enabled);
					} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
						theCopiedRecipe = new ColdBrew_Recipe(
								theRecipe.getRecipeLine());
						btnPaste.setBackgroundResource(R.drawable.paste_enabled);
					} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_free) {
						theCopiedRecipe = null;
						btnPaste.setBackgroundResource(R.drawable.paste_disabled);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnPaste:
			    // Toast info about the button
				msg = Toast.makeText(this.getContext(), "Paste",
						Toast.LENGTH_SHORT);
				try {

					// With an empty clipboard nothing changes except the paste icon.
					if (theCopiedRecipe == null) {
						// Do nothing
						btnPaste.setBackgroundResource(R.drawable.paste_disabled);
					} else {
						if (theCopiedRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
							// The slot keeps its own active flag and number, so only the recipe
							// content is taken from the clipboard. For example, pasting a copy of
							// slot 2 into an inactive slot 5 yields an inactive recipe numbered 5.
							boolean active = theRecipe.isActive();
							theRecipe = new Batch_Recipe(theCopiedRecipe.getRecipeLine());
							theRecipe.setActive(active);
							theRecipe.setRecipeNumber(theRecipeID);
							// `setCurrentRecipe` clones the pasted recipe again into the matching
							// typed field and clears the other typed fields, so the clipboard
							// object itself is never edited.
							setCurrentRecipe(theRecipe);

						} else if (theCopiedRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
							boolean active = theRecipe.isActive();
							theRecipe = new Single_Recipe(theCopiedRecipe.getRecipeLine());
							theRecipe.setActive(active);
							theRecipe.setRecipeNumber(theRecipeID);
							setCurrentRecipe(theRecipe);

						} else if (theCopiedRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
							boolean active = theRecipe.isActive();
							theRecipe = new ColdBrew_Recipe(theCopiedRecipe.getRecipeLine());
							theRecipe.setActive(active);
							theRecipe.setRecipeNumber(theRecipeID);
							setCurrentRecipe(theRecipe);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The toast is built before the paste but shown only after it, whether the paste
				// worked, was skipped or threw.
				msg.setGravity(Gravity.TOP | Gravity.LEFT, 75, 44);
				toastTxt = msg.getView().findViewById(
						android.R.id.message);
				toastTxt.setTextColor(Color.WHITE);
				toastTxt.setTextSize(25);
				msg.show();
			
			break;
			
			// This shows the already added bank fragment's view; that fragment is responsible for
			// hiding it again.
			case  R.id.btnRecipeBankLoad:
				// Open the recipe bank
				fragmentRecipeBank.getView().setVisibility(View.VISIBLE);
				break;
	
			case R.id.btnRecipeBankSave:
				// Open the save to recipe bank view
				fragmentSaveToRecipebank.getView().setVisibility(View.VISIBLE);
				break;
	
			// Switching type reuses the typed object only if it still exists. `setCurrentRecipe`
			// clears the other typed fields, so a switch from single back to batch starts from a
			// new `Batch_Recipe` for the same slot.
			case R.id.btnBatchBrew_Type:
				try {
					// Checks if there already is an batchrecipe object if so we dont have to create a new one
					if (theBatchRecipe == null) {
						theBatchRecipe = new Batch_Recipe(theRecipeID);
					}
					//set the recipe
					theRecipe = theBatchRecipe;
					// Clear the other recipe types
					theColdBrewRecipe = null;
					// These fields are cleared so that later type checks cannot read a stale
					// single or cold brew object.
					theSingleRecipe = null;
					// Checks the buttons start and save
					enableStart_SaveButtons();
					// Checks the values of the new recipe
					checkValues(theBatchRecipe);
					// Sets the number of the recipe and the current recipe to the new one
					theRecipe.setRecipeNumber(theRecipeID);
					// `setCurrentRecipe` clones the batch recipe from its line into a new
					// `theBatchRecipe`, so the object created above is replaced. The next line
					// works on that clone.
					setCurrentRecipe(theRecipe);
					// This writes the water amount back with its own value so that the setter's
					// logic runs on the clone. If it throws, the catch block runs.
					theBatchRecipe.setWaterAmount(theBatchRecipe.getWaterAmount());
				} catch (Exception e) {
					// On failure, whatever colours are currently red disable start and save, and
					// then the batch recipe is rechecked. If `theBatchRecipe` is null at that
					// point, that recheck throws in turn.
					disableStart_SaveButtons();
					checkValues(theBatchRecipe);
				}
				break;

			case R.id.btnSingleBrew_Type:
				try {
					// Checks if there already is an singlerecipe object if so we dont have to create a new one
					if (theSingleRecipe == null) {
						theSingleRecipe = new Single_Recipe(theRecipeID);
					}
					// set the recipe
					theRecipe = theSingleRecipe;
					// Clear the other recipe types
					theBatchRecipe = null;
					theColdBrewRecipe = null;
					enableStart_SaveButtons();
					checkValues(theSingleRecipe);
					// Sets the number of the recipe and the current recipe to the new one
					theRecipe.setRecipeNumber(theRecipeID);
					setCurrentRecipe(theRecipe);
					theSingleRecipe.setWaterAmount(theSingleRecipe.getWaterAmount());
				} catch (Exception e) {
					disableStart_SaveButtons();
					checkValues(theSingleRecipe);
				}
				break;

			// Cold brew is offered only when the connected machine reports a firmware version of
			// at least 190000. Below that a toast is shown and the current type is kept.
			case R.id.btnColdBrew_Type:
			    // Check if this feature is available on this machine
				if( SocketClient.getInstance().getFWVer( ) < 190000 ) {
					msg = Toast.makeText(this.getContext(), "Coldbrew not supported in machine firmware", Toast.LENGTH_SHORT);
					toastTxt = msg.getView().findViewById(
							android.R.id.message);
					msg.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,20,44);
					toastTxt.setTextColor(Color.WHITE);
					toastTxt.setTextSize(20);
					msg.show();
				}
				else {
					// This follows the same sequence as the batch case: reuse or create the typed
					// object, clear the other types, check, then reload through
					// `setCurrentRecipe`.
					try {
						// Checks if there already is an ColdBrew object if so we dont have to create a new one
						if (theColdBrewRecipe == null) {
							theColdBrewRecipe = new ColdBrew_Recipe(theRecipeID);
						}
						// Set the recipe
						theRecipe = theColdBrewRecipe;
						// Clear the other recipe types
						theBatchRecipe = null;
						theSingleRecipe = null;
						enableStart_SaveButtons();
						checkValues(theColdBrewRecipe);
						// Sets the number of the recipe and the current recipe to the new one
						theRecipe.setRecipeNumber(theRecipeID);
						setCurrentRecipe(theRecipe);
						theColdBrewRecipe.setWaterAmount(theColdBrewRecipe.getWaterAmount());
					} catch (Exception e) {
						disableStart_SaveButtons();
						checkValues(theColdBrewRecipe);
					}
				}
				break;

		// Stop is ignored while no host is attached. Otherwise the host is told first, and the
		// current recipe is rechecked afterwards, so `theRecipe` must not be null here.
		case R.id.btnStop:
			if (mListener != null) {
				mListener.back_pressed();
				checkValues(theRecipe);
				txtRecipeName.clearFocus();
			}
			break;

		case R.id.btnSave:
			// Making the name unfocusable means a stray tap cannot open the keyboard after a save.
			// The name's own click handler makes it focusable again.
			txtRecipeName.setFocusable(false);
			// The recipe is passed as it stands; this handler does not check it again, and relies
			// on Save being disabled while values are invalid.
			mListener.onSaveRecipe(theRecipe);
			break;

		case R.id.btnStartRecipe:
			mListener.onStartRecipe(theRecipe);
			txtRecipeName.setFocusable(false);
			break;

		case R.id.btnQRScan:
			// QR reader
			IntentIntegrator integrator = new IntentIntegrator(getActivity());
			integrator.initiateScan();
			break;

		// Only batch and single have this temperature. Each value case passes its own button id as
		// the slider's value type, which `btnOkClicked` switches on to know which field to write.
		case R.id.btnTemp0: // set temperature
			if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
				valuesSlider.setTypeValuesToSlider(R.id.btnTemp0, String.valueOf(lblTemp0.getText()), theBatchRecipe.getTemp0(), theBatchRecipe.getMinTemp(), theBatchRecipe.getMaxTemp(),"° celsius", 1,1, theBatchRecipe, false);
			} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
				valuesSlider.setTypeValuesToSlider(R.id.btnTemp0, String.valueOf(lblTemp0.getText()), theSingleRecipe.getTemp0(), theSingleRecipe.getMinTemp(), theSingleRecipe.getMaxTemp(),"° celsius", 1,1, theSingleRecipe, false);
			}
			// The slider is shown and the controls are locked even when no branch above matched
			// the current type.
			valuesSlider.getView().setVisibility(View.VISIBLE);
			disableButtons();
			break;
		// Only batch recipes have the second and third temperatures. `recipe_Values` hides both
		// buttons for every other type.
		case R.id.btnTemp1: // set middle temperature
			// Set temp1 if batchbrewTYpe
			if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
				valuesSlider.setTypeValuesToSlider(R.id.btnTemp1, String.valueOf(lblTemp1.getText()), theBatchRecipe.getTemp1(), theBatchRecipe.getMinTemp(), theBatchRecipe.getMaxTemp(),"° celsius", 1,1, theBatchRecipe, false);
			}

			valuesSlider.getView().setVisibility(View.VISIBLE);
			disableButtons();
			break;
		case R.id.btnTemp2:
			// Set temp2 if batchbrewTYpe
			if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
				valuesSlider.setTypeValuesToSlider(R.id.btnTemp2,String.valueOf(lblTemp2.getText()), theBatchRecipe.getTemp2(), theBatchRecipe.getMinTemp(), theBatchRecipe.getMaxTemp(),"° celsius", 1,1, theBatchRecipe, false);
			}
			valuesSlider.getView().setVisibility(View.VISIBLE);
			disableButtons();
			break;
			// The single recipe is called with 1,10 where the others pass 1,1. Its coffee amount
			// is also kept as a float: `btnOkClicked` passes the slider value uncast and
			// `recipe_Values` shows it with one decimal.
			case R.id.btnCoffeeVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batchtype
					valuesSlider.setTypeValuesToSlider(R.id.btnCoffeeVal, "Coffee", theBatchRecipe.getCoffeeAmount(), theBatchRecipe.getMinCoffee(), theBatchRecipe.getMaxCoffee(), "g", 1,1, theBatchRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnCoffeeVal,"Coffee", theSingleRecipe.getCoffeeAmount(), theSingleRecipe.getMinCoffee(), theSingleRecipe.getMaxCoffee(),"g", 1,10, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// Coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnCoffeeVal, "Coffee", theColdBrewRecipe.getCoffeeAmount(), theColdBrewRecipe.getMinCoffee(), theColdBrewRecipe.getMaxCoffee(),"g", 1,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// After-drip time passes 10 as the first of the two numeric arguments, where most
			// other fields pass 1.
			case R.id.btnAfterDripTimeVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batchtype
					valuesSlider.setTypeValuesToSlider(R.id.btnAfterDripTimeVal, "After drip", theBatchRecipe.getAfterDripTime(), theBatchRecipe.getMinAfterDripTime(), theBatchRecipe.getMaxAfterDripTime(), "sec", 10,1, theBatchRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnAfterDripTimeVal, "After drip", theSingleRecipe.getAfterDripTime(), theSingleRecipe.getMinAfterDripTime(), theSingleRecipe.getMaxAfterDripTime(), "sec", 10,1, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnAfterDripTimeVal, "After drip", theColdBrewRecipe.getAfterDripTime(), theColdBrewRecipe.getMinAfterDripTime(), theColdBrewRecipe.getMaxAfterDripTime(), "sec", 10,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			case R.id.btnBrewRatioVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batchtype
					valuesSlider.setTypeValuesToSlider(R.id.btnBrewRatioVal, "Brew ratio", theBatchRecipe.getCoffeeWaterRatio(), theBatchRecipe.getMinWaterCoffeRatio(), theBatchRecipe.getMaxWaterCoffeRatio(), "g/L", 1,1, theBatchRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnBrewRatioVal, "Brew ratio", theSingleRecipe.getCoffeeWaterRatio(), theSingleRecipe.getMinWaterCoffeRatio(), theSingleRecipe.getMaxWaterCoffeRatio(), "g/L", 1,1, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnBrewRatioVal, "Brew ratio", theColdBrewRecipe.getCoffeeWaterRatio(), theColdBrewRecipe.getMinWaterCoffeRatio(), theColdBrewRecipe.getMaxWaterCoffeRatio(), "g/L", 1,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// The slider title and the unit text differ by type. Batch uses the 0-15 percent label
			// and single and cold brew use the 0-20 percent label, matching the label
			// `recipe_Values` puts on screen.
			case R.id.btnPrebrewVolumeInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batchtype
					valuesSlider.setTypeValuesToSlider(R.id.btnPrebrewVolumeInput, getResources().getString(R.string.prebrew_n_volume_0_15), theBatchRecipe.getPreBrewPercent(), theBatchRecipe.getMinPreBrewPercent(), theBatchRecipe.getMaxPreBrewPercent(), " (0-15%)", 1,1, theBatchRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnPrebrewVolumeInput, getResources().getString(R.string.prebrew_n_volume_0_20), theSingleRecipe.getPreBrewPercent(), theSingleRecipe.getMinPreBrewPercent(), theSingleRecipe.getMaxPreBrewPercent(), " (0-20%)", 1,1, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnPrebrewVolumeInput, getResources().getString(R.string.prebrew_n_volume_0_20), theColdBrewRecipe.getPreBrewPercent(), theColdBrewRecipe.getMinPreBrewPercent(), theColdBrewRecipe.getMaxPreBrewPercent(), " (0-20%)", 1,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			case R.id.btnPrebrewTimeInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batch
					valuesSlider.setTypeValuesToSlider(R.id.btnPrebrewTimeInput, String.valueOf(lblpreBrewTime_sec.getText()), theBatchRecipe.getPreBrewDelay(), theBatchRecipe.getMinPreBrewTime(), theBatchRecipe.getMaxPreBrewTime(), "sec", 1,1, theBatchRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Single
					valuesSlider.setTypeValuesToSlider(R.id.btnPrebrewTimeInput, String.valueOf(lblpreBrewTime_sec.getText()), theSingleRecipe.getPreBrewDelay(), theSingleRecipe.getMinPreBrewTime(), theSingleRecipe.getMaxPreBrewTime(), "sec", 1,1, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrew
					valuesSlider.setTypeValuesToSlider(R.id.btnPrebrewTimeInput, String.valueOf(lblpreBrewTime_sec.getText()), theColdBrewRecipe.getPreBrewDelay(), theColdBrewRecipe.getMinPreBrewTime(), theColdBrewRecipe.getMaxPreBrewTime(), "sec", 1,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// The single recipe's water amount is cast to int and sent with 10,10 instead of 1,1.
			// `recipe_Values` shows the same value cast to int.
			case R.id.btnWaterAmountVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batchtype
					valuesSlider.setTypeValuesToSlider(R.id.btnWaterAmountVal, "Water", theBatchRecipe.getWaterAmount(), theBatchRecipe.getMinWaterVolume(), theBatchRecipe.getMaxWaterVolume(), "ml", 1,1, theBatchRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnWaterAmountVal, "Water", (int)theSingleRecipe.getWaterAmount(), theSingleRecipe.getMinWaterVolume(), theSingleRecipe.getMaxWaterVolume(), "ml", 10,10, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnWaterAmountVal, "Water", theColdBrewRecipe.getWaterAmount(), theColdBrewRecipe.getMinWaterVolume(), theColdBrewRecipe.getMaxWaterVolume(), "ml", 1,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// Brew pulses is the only field that passes true as the last argument. Its title is
			// read from the label `recipe_Values` fills with the millilitres per pulse.
			case R.id.btnBrewPulses:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					// Batchtype
					valuesSlider.setTypeValuesToSlider(R.id.btnBrewPulses, lblBrewPulseWaterAmount.getText().toString(), theBatchRecipe.getBrewPulses(), theBatchRecipe.getMinBrewPulses(), theBatchRecipe.getMaxBrewPulses(), "pulses", 1,1, theBatchRecipe, true);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnBrewPulses, String.valueOf(lblBrewPulseWaterAmount.getText()), theSingleRecipe.getBrewPulses(), theSingleRecipe.getMinBrewPulses(), theSingleRecipe.getMaxBrewPulses(), "pulses", 1,1, theSingleRecipe, true);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnBrewPulses, String.valueOf(lblBrewPulseWaterAmount.getText()), theColdBrewRecipe.getBrewPulses(), theColdBrewRecipe.getMinBrewPulses(), theColdBrewRecipe.getMaxBrewPulses(), "pulses", 1,1, theColdBrewRecipe, true);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// Single reads the delay through the Ms getters and shows it in tenths of a second;
			// cold brew uses the plain delay getters in seconds. `btnOkClicked` writes back
			// through the matching setter for each.
			case R.id.btnExtractionPulseTimeInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnExtractionPulseTimeInput, String.valueOf(lblExtractionPulseTimeInput.getText()), theSingleRecipe.getBrewPulseDelayMs(), theSingleRecipe.getMinBrewPulseDelayMs(), theSingleRecipe.getMaxBrewPulseDelayMs(),"(1/10s)", 1,1, theSingleRecipe, false);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					// coldbrewtype
					valuesSlider.setTypeValuesToSlider(R.id.btnExtractionPulseTimeInput, String.valueOf(lblExtractionPulseTimeInput.getText()), theColdBrewRecipe.getBrewPulseDelay(), theColdBrewRecipe.getMinBrewPulsesDelay(), theColdBrewRecipe.getMaxBrewPulsesDelay(), "(s)", 1,1, theColdBrewRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// Hat flow exists only for single recipes; `recipe_Values` hides it for batch and cold
			// brew.
			case R.id.btnExtractionHatflowInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					// Singletype
					valuesSlider.setTypeValuesToSlider(R.id.btnExtractionHatflowInput, String.valueOf(lblExtractionHatflowInput.getText()), theSingleRecipe.getValveWaterFlow(), theSingleRecipe.getMinValveWaterFlow(), theSingleRecipe.getMaxValveWaterFlow(),"ml/sec", 1,1, theSingleRecipe, false);
				}
				valuesSlider.getView().setVisibility(View.VISIBLE);
				disableButtons();
				break;

			// Tapping the name undoes the unfocusable state set by the background touch, Save and
			// Start, then selects the whole name for overwriting.
			case R.id.txtRecipeName:
				txtRecipeName.setFocusable(true);
				txtRecipeName.setFocusableInTouchMode(true);
				txtRecipeName.setCursorVisible(true);
				txtRecipeName.selectAll();
				break;

			default:
				break;
		}
	}

	/**
	 * Cancel leaves the recipe values untouched; only the colors and the start and save state are
	 * rebuilt. enableButtons first releases the lock set when the slider opened, as in btnOkClicked.
	 */
	@Override
	public void btnCancelClicked() {
		// The slider did not change the value, so this only unlocks the controls, hides the slider
		// and rebuilds the colours and the start and save state.
		enableButtons();
		// Hides the fragment
		valuesSlider.getView().setVisibility(View.GONE);
		//check if the recipe should be turned on or not
		if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
			try {
				// Start and save are first set from the colours of the previous check;
				// `checkValues` then resets and recomputes them from the recipe. Both calls are
				// made again in the catch block if an exception occurs.
				enableStart_SaveButtons();
				recipe_Values(theBatchRecipe);
				checkValues(theBatchRecipe);
			} catch (Exception e) {
				disableStart_SaveButtons();
				checkValues(theBatchRecipe);
			}
		} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
			try {
				enableStart_SaveButtons();
				// Colors the values depending on whether they are valid
				checkValues(theSingleRecipe);
			} catch (Exception e) {
				disableStart_SaveButtons();
				checkValues(theSingleRecipe);
			}
		} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
			try {
				enableStart_SaveButtons();
				checkValues(theColdBrewRecipe);
			} catch (Exception e) {
				disableStart_SaveButtons();
				checkValues(theColdBrewRecipe);
			}
		}
	}

	@Override
	public void btnOkClicked(float selectedSliderValue, int valueType) {
		// The controls are unlocked before the write, so `checkValues` can switch start and save
		// back off when the new value is invalid.
		enableButtons();
		// `valueType` is the button id handed to `setTypeValuesToSlider`. Each case writes through
		// the typed field for the current type, checks inside a try block, and repaints with
		// `recipe_Values` whether or not the setter threw.
		switch (valueType) {
			case R.id.btnTemp0:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					try {
						// The cast truncates towards zero, so a slider value of 92.7 is stored as
						// 92.
						theBatchRecipe.setTemp0((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						// If the setter throws, the value it rejected is not stored. Rechecking
						// and repainting then show the recipe's previous value with its colour.
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						theSingleRecipe
								.setTemp0((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				}
				break;

			case R.id.btnTemp1:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					try {
						theBatchRecipe.setTemp1((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				}
				break;

			case R.id.btnTemp2:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					try {
						theBatchRecipe.setTemp2((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				}
				break;

			case R.id.btnCoffeeVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {

					try {
						theBatchRecipe
								.setCoffeeAmount((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						// Unlike the other fields, the single recipe's coffee amount takes the
						// float unchanged, so a value of 18.5 is kept as 18.5.
						theSingleRecipe.setCoffeeAmount(selectedSliderValue);

						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {

					try {
						theColdBrewRecipe
								.setCoffeeAmount((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;

			case R.id.btnAfterDripTimeVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {

					try {
						theBatchRecipe
								.setAfterDripTime((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						theSingleRecipe
								.setAfterDripTime((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					try {
						theColdBrewRecipe
								.setAfterDripTime((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;

			case R.id.btnBrewRatioVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {

					try {
						theBatchRecipe
								.setCoffeeWaterRatio((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						theSingleRecipe
								.setCoffeeWaterRatio((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					try {
						theColdBrewRecipe
								.setCoffeeWaterRatio((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}

				break;

			case R.id.btnPrebrewVolumeInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
					try {
						theBatchRecipe
								.setPreBrewPercent((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {

					try {
						theSingleRecipe
								.setPreBrewPercent((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {

					try {
						theColdBrewRecipe
								.setPreBrewPercent((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;
			case R.id.btnPrebrewTimeInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {

					try {
						theBatchRecipe
								.setPreBrewDelay((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						theSingleRecipe
								.setPreBrewDelay((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					try {
						theColdBrewRecipe
								.setPreBrewDelay((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;

			case R.id.btnWaterAmountVal:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {

					try {
						theBatchRecipe
								.setWaterAmount((int) selectedSliderValue);
						checkValues(theBatchRecipe);
					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {

					try {
						theSingleRecipe
								.setWaterAmount((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {

					try {
						theColdBrewRecipe
								.setWaterAmount((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;

			case R.id.btnBrewPulses:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_batch)

				{
					try {
						theBatchRecipe.setBrewPulses((int) selectedSliderValue);
						checkValues(theBatchRecipe);

					} catch (Exception e) {
						checkValues(theBatchRecipe);
					}
					recipe_Values(theBatchRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {

					try {
						theSingleRecipe
								.setBrewPulses((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {

					try {
						theColdBrewRecipe
								.setBrewPulses((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;

			case R.id.btnExtractionPulseTimeInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						theSingleRecipe
								.setBrewPulseDelayMs((int) selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);

				} else if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
					try {
						theColdBrewRecipe
								.setBrewPulseDelay((int) selectedSliderValue);
						checkValues(theColdBrewRecipe);
					} catch (Exception e) {
						checkValues(theColdBrewRecipe);
					}
					recipe_Values(theColdBrewRecipe);
				}
				break;

			case R.id.btnExtractionHatflowInput:
				if (theRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {
					try {
						// Hat flow is also written as a float without truncation.
						theSingleRecipe
								.setValveWaterFlow( selectedSliderValue);
						checkValues(theSingleRecipe);
					} catch (Exception e) {
						checkValues(theSingleRecipe);
					}
					recipe_Values(theSingleRecipe);
				}
				break;

			default:
				break;
		}
		// The slider is hidden only after the write and the repaint. A `RuntimeException` from
		// `recipe_Values` outside the try blocks would leave it open with the controls already
		// unlocked.
		valuesSlider.getView().setVisibility(View.GONE);
	}

	/**
	 * Colors the values correctly if they are not in bound
	 *
	 * @param recipe the recipe to check
	 */
	public void checkValues(HipsterRecipe recipe) {
		// First we reset the enable values
		setStartSaveButtonsEnabled(true);
		// Start and save are switched on first, and each failing check switches them off again. A
		// recipe type outside the three branches, such as an empty slot, therefore leaves both
		// enabled with no colour changes. The branches read the typed fields, not the parameter;
		// the parameter only selects the branch.
		if (recipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
			// This branch colours eleven fields for batch, including all three temperatures. The
			// single-only fields are left at their last colour.
			if (theBatchRecipe.checkRecipeName()) {
				txtRecipeName.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				txtRecipeName.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkTemp0()) {
				btnTemp0.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnTemp0.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkTemp1()) {
				btnTemp1.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnTemp1.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkTemp2()) {
				btnTemp2.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnTemp2.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkPreBrewPercent()) {
				btnPrebrewVolumeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnPrebrewVolumeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkPreBrewDelay()) {
				btnPrebrewTimeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnPrebrewTimeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkBrewPulses()) {
				btnBrewPulses.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnBrewPulses.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkCoffeeAmount()) {
				btnCoffeeVal.setTextColor(Color.WHITE);
			} else {

				setStartSaveButtonsEnabled(false);

				btnCoffeeVal.setTextColor(Color.RED);
			}
			if (theBatchRecipe.checkWaterAmount()) {
				btnWaterAmountVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnWaterAmountVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkBrewRatio()) {
				btnBrewRatioVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnBrewRatioVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theBatchRecipe.checkAfterDripTime()) {
				btnAfterDripTimeVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnAfterDripTimeVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
		} else if (recipe.getRecipeType() == HipsterRecipe.brew_type_single) {
			// check single
			if (theSingleRecipe.checkRecipeName()) {
				txtRecipeName.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				txtRecipeName.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			// Single has no second or third temperature, so those buttons keep their last colour.
			// Hat flow and the time between pulses are checked here instead.
			if (theSingleRecipe.checkTemp0()) {
				btnTemp0.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnTemp0.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkPreBrewPercent()) {
				btnPrebrewVolumeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnPrebrewVolumeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkPreBrewDelay()) {
				btnPrebrewTimeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnPrebrewTimeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkBrewPulses()) {
				btnBrewPulses.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnBrewPulses.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkCoffeeAmount()) {
				btnCoffeeVal.setTextColor(Color.WHITE);
			} else {

				setStartSaveButtonsEnabled(false);

				btnCoffeeVal.setTextColor(Color.RED);
			}
			if (theSingleRecipe.checkWaterAmount()) {
				btnWaterAmountVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnWaterAmountVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkBrewRatio()) {
				btnBrewRatioVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnBrewRatioVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkAfterDripTime()) {
				btnAfterDripTimeVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnAfterDripTimeVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkHatFlow()) {
				btnExtractionHatflowInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnExtractionHatflowInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkTimeBetweenPulses()) {
				btnExtractionPulseTimeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnExtractionPulseTimeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theSingleRecipe.checkAfterDripTime()) {
				btnAfterDripTimeVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnAfterDripTimeVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			// The brew time is shown as minutes and seconds. For example, 125 gives 125 / 60 = 2
			// and 125 % 60 = 5, displayed as "02:05". A value of 3600 or more shows three-digit
			// minutes, such as "60:00".
			int calcBrewtime = theSingleRecipe.calcBrewtime();
			txtFinishTime.setText(String.format("%02d:%02d", calcBrewtime / 60, calcBrewtime % 60));
		} else if (recipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
			// coldbrew
			if (theColdBrewRecipe.checkRecipeName()) {
				// Cold brew has no temperature check and no hat flow check. The time between
				// pulses is not checked either, so those buttons keep their previous colour.
				txtRecipeName.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				txtRecipeName.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theColdBrewRecipe.checkPreBrewPercent()) {
				btnPrebrewVolumeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnPrebrewVolumeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theColdBrewRecipe.checkPreBrewDelay()) {
				btnPrebrewTimeInput.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnPrebrewTimeInput.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theColdBrewRecipe.checkBrewPulses()) {
				btnBrewPulses.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnBrewPulses.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theColdBrewRecipe.checkCoffeeAmount()) {
				btnCoffeeVal.setTextColor(Color.WHITE);
			} else {

				setStartSaveButtonsEnabled(false);

				btnCoffeeVal.setTextColor(Color.RED);
			}
			if (theColdBrewRecipe.checkWaterAmount()) {
				btnWaterAmountVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnWaterAmountVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theColdBrewRecipe.checkBrewRatio()) {
				btnBrewRatioVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnBrewRatioVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			if (theColdBrewRecipe.checkAfterDripTime()) {
				btnAfterDripTimeVal.setTextColor(Color.WHITE);
			} else {
				// Sets te text to red
				btnAfterDripTimeVal.setTextColor(Color.RED);
				// Disables the start and save buttons
				setStartSaveButtonsEnabled(false);
			}
			int calcBrewtime = theColdBrewRecipe.calcBrewtime();
			txtFinishTime.setText(String.format("%02d:%02d", calcBrewtime / 60, calcBrewtime % 60));
		}

	}

	/**
	 * Sets the values on the recipe
	 *
	 * @param theSourceRecipe the recipe to show
	 * @param theRecipeID the number of the recipe
	 */
	private void chooseRecipeTypeOnEmptyRecipe(HipsterRecipe theSourceRecipe,
			int theRecipeID) {

		// Trash calls this while `theRecipe` is the empty recipe. The type checks come first, and
		// the last branch matches by reference, so an empty recipe whose type is none of the three
		// reaches the empty branch.
		btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
		btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
		btnSingleBrew_Type.setBackgroundResource(R.drawable.buttons3_default);

		// This stores the slot number in the field that the type buttons and paste use for any new
		// recipe.
		this.theRecipeID = theRecipeID;
		// Determine the active value and therefore set the value in the switch
		// accordingly
		if (theRecipe.isActive()) {
			swiActive.setChecked(true);
		} else {
			swiActive.setChecked(false);
		}
		// The switch reads `theRecipe`, while the branches read `theSourceRecipe`; the two are the
		// same object when called from Trash.
		if (theSourceRecipe.getRecipeType() == HipsterRecipe.brew_type_batch) {
			txtFinishTime.setVisibility(View.INVISIBLE);
			txtFinishTimeLabel.setVisibility(View.INVISIBLE);
			txtRecipeName.setText(theBatchRecipe.getRecipeName());
			// The number is shown with a trailing dot, so slot 3 displays as "3.".
			current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_active);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			// The batch layout hides the pulse-time and hat-flow rows and shows all three
			// temperature rows.
			btnExtractionPulseTimeInput.setVisibility(View.GONE);
			lblExtractionPulseTimeInput.setVisibility(View.GONE);
			btnExtractionHatflowInput.setVisibility(View.GONE);
			lblExtractionHatflowInput.setVisibility(View.GONE);
			btnTemp1.setVisibility(View.VISIBLE);
			lblTemp1.setVisibility(View.VISIBLE);
			btnTemp2.setVisibility(View.VISIBLE);
			lblTemp2.setVisibility(View.VISIBLE);
			btnPrebrewTimeInput.setText(String
					.valueOf(theBatchRecipe.getPreBrewDelay()));
			btnPrebrewVolumeInput.setText(String.valueOf(theBatchRecipe
					.getPreBrewPercent()
					+ "%"));
			lblPreBrewVolume.setText(getResources().getString(
					R.string.prebrew_n_volume_0_15));
			btnCoffeeVal.setText(String.valueOf(theBatchRecipe
					.getCoffeeAmount()));
			btnBrewRatioVal.setText(String.valueOf(theBatchRecipe
					.getCoffeeWaterRatio()));
			btnWaterAmountVal.setText(String.valueOf(theBatchRecipe
					.getWaterAmount()));
			btnBrewPulses.setText(String.valueOf(theBatchRecipe
					.getBrewPulses()));
			lblBrewPulseWaterAmount.setText("Brew pulses \n("
					+ theBatchRecipe.getBrewPulseWaterAmount() + " ml/pulse)");
			btnAfterDripTimeVal.setText(String.valueOf(theBatchRecipe
					.getAfterDripTime()));
			btnTemp0.setText(String.valueOf(theBatchRecipe.getTemp0()));
			btnTemp1.setText(theBatchRecipe.getTemp1() + "°");
			btnTemp2.setText(theBatchRecipe.getTemp2() + "°");

			// Making the container visible brings back the value editor that the empty branch
			// hides.
			recipe_Editor_Container.setVisibility(View.VISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_enabled);
			btnTrash.setBackgroundResource(R.drawable.delete_enabled);

			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
		} else if (theSourceRecipe.getRecipeType() == HipsterRecipe.brew_type_single) {

			txtFinishTime.setVisibility(View.VISIBLE);
			txtFinishTimeLabel.setVisibility(View.VISIBLE);

			// Set general values for recipobject
			txtRecipeName.setText(theSingleRecipe.getRecipeName());
			current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			// The recipe type string
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnSingleBrew_Type.setBackgroundResource(R.drawable.buttons3_active);
			btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			// There is only one temp in a singleBrew
			btnTemp1.setVisibility(View.GONE);
			// Single and cold brew show one temperature and the two extraction rows.
			lblTemp1.setVisibility(View.GONE);
			btnTemp2.setVisibility(View.GONE);
			lblTemp2.setVisibility(View.GONE);
			// Singlespecific
			btnExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			lblExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			btnExtractionHatflowInput.setVisibility(View.VISIBLE);
			lblExtractionHatflowInput.setVisibility(View.VISIBLE);
			btnPrebrewTimeInput.setText(String.valueOf(theSingleRecipe
					.getPreBrewDelay()));
			btnPrebrewVolumeInput.setText(String.valueOf(theSingleRecipe
					.getPreBrewPercent() + "%"));
			lblPreBrewVolume.setText(getResources().getString(
					R.string.prebrew_n_volume_0_20));
			btnCoffeeVal.setText(String.valueOf(theSingleRecipe
					.getCoffeeAmount()));
			btnBrewRatioVal.setText(String.valueOf(theSingleRecipe
					.getCoffeeWaterRatio()));
			btnWaterAmountVal.setText(String.valueOf(theSingleRecipe
					.getWaterAmount()));
			btnBrewPulses.setText(String.valueOf(theSingleRecipe
					.getBrewPulses()));
			lblBrewPulseWaterAmount.setText("Brew pulses \n("
					+ theSingleRecipe.getBrewPulseWaterAmount() + " ml/pulse)");
			btnExtractionPulseTimeInput.setText(String
					.valueOf(theSingleRecipe.getBrewPulseDelayMs()));
			btnExtractionHatflowInput.setText(String
					.valueOf(theSingleRecipe.getValveWaterFlow()));
			btnAfterDripTimeVal.setText(String.valueOf(theSingleRecipe
					.getAfterDripTime()));
			btnTemp0.setText(String.valueOf(theSingleRecipe.getTemp0()));
			recipe_Editor_Container.setVisibility(View.VISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_enabled);
			btnTrash.setBackgroundResource(R.drawable.delete_enabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
		} else if (theSourceRecipe.getRecipeType() == HipsterRecipe.brew_type_coldbrew) {
			txtFinishTime.setVisibility(View.VISIBLE);
			txtFinishTimeLabel.setVisibility(View.VISIBLE);

			// Set general values for recipobject
			txtRecipeName.setText(theColdBrewRecipe.getRecipeName());
			current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			// The recipe type string
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnSingleBrew_Type.setBackgroundResource(R.drawable.buttons3_active);
			btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnTemp1.setVisibility(View.GONE);
			lblTemp1.setVisibility(View.GONE);
			btnTemp2.setVisibility(View.GONE);
			lblTemp2.setVisibility(View.GONE);
			btnExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			lblExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			btnExtractionHatflowInput.setVisibility(View.VISIBLE);
			lblExtractionHatflowInput.setVisibility(View.VISIBLE);
			btnPrebrewTimeInput.setText(String.valueOf(theSingleRecipe
					.getPreBrewDelay()));
			btnPrebrewVolumeInput.setText(String.valueOf(theSingleRecipe
					.getPreBrewPercent() + "%"));
			lblPreBrewVolume.setText(getResources().getString(
					R.string.prebrew_n_volume_0_20));
			btnCoffeeVal.setText(String.valueOf(theSingleRecipe
					.getCoffeeAmount()));
			btnBrewRatioVal.setText(String.valueOf(theSingleRecipe
					.getCoffeeWaterRatio()));
			btnWaterAmountVal.setText(String.valueOf(theSingleRecipe
					.getWaterAmount()));
			btnBrewPulses.setText(String.valueOf(theSingleRecipe
					.getBrewPulses()));
			lblBrewPulseWaterAmount.setText("Brew pulses \n("
					+ theSingleRecipe.getBrewPulseWaterAmount() + " ml/pulse)");
			btnExtractionPulseTimeInput.setText(String
					.valueOf(theSingleRecipe.getBrewPulseDelayMs()));
			btnExtractionHatflowInput.setText(String
					.valueOf(theSingleRecipe.getValveWaterFlow()));
			btnAfterDripTimeVal.setText(String.valueOf(theSingleRecipe
					.getAfterDripTime()));
			btnTemp0.setText(String.valueOf(theSingleRecipe.getTemp0()));
			recipe_Editor_Container.setVisibility(View.VISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_enabled);
			btnTrash.setBackgroundResource(R.drawable.delete_enabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
		} else if (theSourceRecipe == theEmptyRecipe) {
			// Empty type
			txtFinishTime.setVisibility(View.INVISIBLE);
			// An empty slot hides the finish time and the whole value editor. It greys out copy
			// and trash, while paste still follows the clipboard.
			txtFinishTimeLabel.setVisibility(View.INVISIBLE);
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			txtRecipeName.setText(theSourceRecipe.getRecipeName());
			current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			btnColdBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			btnBatchBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			// With the container invisible, the value buttons cannot be reached until a type
			// button loads a real recipe.
			recipe_Editor_Container.setVisibility(View.INVISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_disabled);
			btnTrash.setBackgroundResource(R.drawable.delete_disabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
		}

	}

	/**
	 * Sets the valuse on the recipe
	 *
	 * @param theRecipe
	 *            : selected recipe
	 */
	public void recipe_Values(HipsterRecipe theRecipe) {

		// Reset the recipe type button backgrounds
        btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
        // All three type buttons are reset to the default background first; the branch below then
        // highlights the active one.
        btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
        btnSingleBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
		// The parameter hides the field of the same name, so this assignment is what makes the
		// painted recipe the current one. The branches below compare it by reference with the
		// typed fields, and an object that matches none of them only updates the switch and the
		// type-button backgrounds.
		this.theRecipe = theRecipe;
		
		// Determine the active value and therefore set the value in the switch accordingly
		if (theRecipe.isActive()) {
			swiActive.setChecked(true);
		} else {
			swiActive.setChecked(false);
		}
		// Check which type of Recipe
		// Check what type of Object the recipe is this will determine the text written on the btnTemp1 and btnTemp2
		if (theRecipe == theBatchRecipe) {
			txtFinishTime.setVisibility(View.INVISIBLE);
			txtFinishTimeLabel.setVisibility(View.INVISIBLE);
			// General values which needs to be set for the recipeobject
			theRecipeID = theBatchRecipe.getRecipeNumber();
			// The slot number is taken from the recipe itself, which keeps `theRecipeID` in step
			// after a paste or a clone.
			current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			txtRecipeName.setText(theBatchRecipe.getRecipeName());
			btnBatchBrew_Type.setText(theRecipe.getRecipeType_string());
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_active);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);

			// Temp values
			btnTemp0.setText(String.valueOf(theBatchRecipe.getTemp0()) + "°");
			// Batch is the only type that shows all three temperature rows, with the degree sign
			// added to each value.
			btnTemp0.setVisibility(View.VISIBLE);
			lblTemp0.setVisibility(View.VISIBLE);
			btnTemp1.setText(theBatchRecipe.getTemp1() + "°");
			lblTemp1.setVisibility(View.VISIBLE);
			btnTemp1.setVisibility(View.VISIBLE);
			btnPrebrewTimeInput.setText(String.valueOf(theBatchRecipe
					.getPreBrewDelay()));
			btnPrebrewVolumeInput
					.setText(theBatchRecipe.getPreBrewPercent() + "%");
			lblPreBrewVolume.setText(getResources().getString(
					R.string.prebrew_n_volume_0_15));
			btnBrewRatioVal.setText(String.valueOf(theBatchRecipe
					.getCoffeeWaterRatio()));
			btnWaterAmountVal.setText(String.valueOf(theBatchRecipe
					.getWaterAmount()));
			btnBrewPulses.setText(String.valueOf(theBatchRecipe
					.getBrewPulses()));
			lblBrewPulseWaterAmount.setText("Brew pulses \n("
					+ theBatchRecipe.getBrewPulseWaterAmount() + " ml/pulse)");
			// The batch layout hides the extraction rows, so their buttons keep whatever text and
			// colour they last had.
			btnExtractionPulseTimeInput.setVisibility(View.GONE);
			lblExtractionPulseTimeInput.setVisibility(View.GONE);
			btnExtractionHatflowInput.setVisibility(View.GONE);
			lblExtractionHatflowInput.setVisibility(View.GONE);
			btnTemp2.setText(theBatchRecipe.getTemp2() + "°");
			btnTemp2.setVisibility(View.VISIBLE);
			lblTemp2.setVisibility(View.VISIBLE);
			btnAfterDripTimeVal.setText(String.valueOf(theBatchRecipe
					.getAfterDripTime()));
			btnCoffeeVal.setText(String.valueOf(theBatchRecipe
					.getCoffeeAmount()));
			// The recipe editor
			recipe_Editor_Container.setVisibility(View.VISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_enabled);
			btnTrash.setBackgroundResource(R.drawable.delete_enabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
			// Single
		} else if (theRecipe == theSingleRecipe) {

            // Single and cold brew show the estimated finish time, which `checkValues` fills in.
            txtFinishTime.setVisibility(View.VISIBLE);
            txtFinishTimeLabel.setVisibility(View.VISIBLE);
            // General values set for recipe object
            theRecipeID = theSingleRecipe.getRecipeNumber();
            current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			txtRecipeName.setText(theSingleRecipe.getRecipeName());
			btnSingleBrew_Type.setText(theRecipe.getRecipeType_string());
			// The recipe type string
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_active);
			btnTemp0.setText(theSingleRecipe.getTemp0() + "°");
			btnTemp0.setVisibility(View.VISIBLE);
			lblTemp0.setVisibility(View.VISIBLE);
			// Hide the buttons/TExts of the btnTemp1;2
			btnTemp1.setVisibility(View.GONE);
			lblTemp1.setVisibility(View.GONE);
			btnTemp2.setVisibility(View.GONE);
			lblTemp2.setVisibility(View.GONE);
			// Set values on the buttons
			btnPrebrewTimeInput.setText(String.valueOf(theSingleRecipe
					.getPreBrewDelay()));
			btnPrebrewVolumeInput
					.setText(theSingleRecipe.getPreBrewPercent() + "%");
			lblPreBrewVolume.setText(getResources().getString(
					R.string.prebrew_n_volume_0_20));
			btnBrewRatioVal.setText(String.valueOf(theSingleRecipe
					.getCoffeeWaterRatio()));
			// The water amount is shown as a whole number, and the coffee amount two statements
			// below with one decimal. For example, 18.0 is shown as "18.0", with the decimal
			// separator taken from the default locale.
			btnWaterAmountVal.setText(String.valueOf((int) theSingleRecipe
					.getWaterAmount()));
			btnBrewPulses.setText(String.valueOf(theSingleRecipe
					.getBrewPulses()));
			lblBrewPulseWaterAmount.setText("Brew pulses \n("
					+ theSingleRecipe.getBrewPulseWaterAmount() + " ml/pulse)");
			// Singlespecific
			btnExtractionPulseTimeInput.setText(String
					.valueOf(theSingleRecipe.getBrewPulseDelayMs()));
			btnExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			lblExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			btnExtractionHatflowInput.setText(String
					.valueOf(theSingleRecipe.getValveWaterFlow()));
			btnExtractionHatflowInput.setVisibility(View.VISIBLE);
			lblExtractionHatflowInput.setVisibility(View.VISIBLE);
			btnAfterDripTimeVal.setText(String.valueOf(theSingleRecipe
					.getAfterDripTime()));
			btnCoffeeVal.setText(String.format("%.1f",
					theSingleRecipe.getCoffeeAmount()));

			// The recipe editor
			recipe_Editor_Container.setVisibility(View.VISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_enabled);
			btnTrash.setBackgroundResource(R.drawable.delete_enabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}

		} else if (theRecipe == theColdBrewRecipe) {
            // The textview and textviewlabel for the coldbrew type
            txtFinishTime.setVisibility(View.VISIBLE);
            // Cold brew hides all three temperatures. It reuses the pulse-time row with its own
            // label, with the delay in seconds followed by " s".
            txtFinishTimeLabel.setVisibility(View.VISIBLE);
            // General values set for recipe object
            theRecipeID = theColdBrewRecipe.getRecipeNumber();
            current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			txtRecipeName.setText(theColdBrewRecipe.getRecipeName());
			// The buttons for the recipe type string
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnBatchBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_active);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);

			// Hide all the temperature buttons and labels
			btnTemp0.setVisibility(View.GONE);
			lblTemp0.setVisibility(View.GONE);

			btnTemp1.setVisibility(View.GONE);
			lblTemp1.setVisibility(View.GONE);

			btnTemp2.setVisibility(View.GONE);
			lblTemp2.setVisibility(View.GONE);

			// Set values on the buttons
			btnPrebrewTimeInput.setText(String.valueOf(theColdBrewRecipe
					.getPreBrewDelay()));
			btnPrebrewVolumeInput.setText(theColdBrewRecipe.getPreBrewPercent()
					+ "%");
			lblPreBrewVolume.setText(getResources().getString(
					R.string.prebrew_n_volume_0_20));
			btnBrewRatioVal.setText(String.valueOf(theColdBrewRecipe
					.getCoffeeWaterRatio()));
			btnWaterAmountVal.setText(String.valueOf(theColdBrewRecipe
					.getWaterAmount()));
			btnBrewPulses.setText(String.valueOf(theColdBrewRecipe
					.getBrewPulses()));
			lblBrewPulseWaterAmount.setText("Brew pulses \n("
					+ theColdBrewRecipe.getBrewPulseWaterAmount()
					+ " ml/pulse)");
			// Coldbrew specific
			btnExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			lblExtractionPulseTimeInput.setVisibility(View.VISIBLE);
			btnExtractionPulseTimeInput.setText(theColdBrewRecipe
					.getBrewPulseDelay() + " s");
			// The label text set here is not reset by the single branch, which leaves the label as
			// it is.
			lblExtractionPulseTimeInput.setText("Time between pulses");

			// Dont use these for cold brew
			btnExtractionHatflowInput.setVisibility(View.GONE);
			btnExtractionHatflowInput.setVisibility(View.GONE);
			lblExtractionHatflowInput.setVisibility(View.GONE);

			btnAfterDripTimeVal.setText(String.valueOf(theColdBrewRecipe
					.getAfterDripTime()));
			btnCoffeeVal.setText(theColdBrewRecipe.getCoffeeAmount() + " g");

			// The recipe editor
			recipe_Editor_Container.setVisibility(View.VISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_enabled);
			btnTrash.setBackgroundResource(R.drawable.delete_enabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
			// Empty type
		} else if (theRecipe == theEmptyRecipe) {
			// For an empty slot the type buttons end up with the default background, the finish
			// time is hidden and the value editor is hidden.
			btnBatchBrew_Type.setText("Batch");
			btnSingleBrew_Type.setText("Single");
			btnColdBrew_Type.setText(" Cold ");
			btnBatchBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			btnColdBrew_Type.setBackgroundResource(R.drawable.buttons3_default);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_active);
			txtFinishTime.setVisibility(View.INVISIBLE);
			txtFinishTimeLabel.setVisibility(View.INVISIBLE);
			txtRecipeName.setText(theRecipe.getRecipeName());
			// The slot number comes from the empty recipe, so Trash and a later type choice keep
			// the same slot.
			theRecipeID = theEmptyRecipe.getRecipeNumber();
			current_Recipe_Number.setText(String.valueOf(theRecipeID + "."));
			btnBatchBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			btnSingleBrew_Type
					.setBackgroundResource(R.drawable.buttons3_default);
			// Copy and trash are shown disabled because there is nothing to copy or delete. Paste
			// still follows the clipboard, so a copied recipe can be pasted into the empty slot.
			recipe_Editor_Container.setVisibility(View.INVISIBLE);
			btnCopy.setBackgroundResource(R.drawable.copy_disabled);
			btnTrash.setBackgroundResource(R.drawable.delete_disabled);
			if (theCopiedRecipe == null) {
				btnPaste.setBackgroundResource(R.drawable.paste_disabled);
			} else {
				btnPaste.setBackgroundResource(R.drawable.paste_enabled);
			}
		}
	}

	/**
	 * Sets the current objects which hold the values, copied from the given recipe
	 *
	 * @param recipe the recipe to copy from
	 */
	public void setCurrentRecipe(HipsterRecipe recipe) {
		// The source recipe is never kept. Each case rebuilds its typed field from the source's
		// recipe line, clears the other typed fields, copies the active flag across, then paints
		// and checks the result. Callers can therefore pass a clipboard or host object without it
		// being edited here.
		try {
			// The switch works on the source's type value, and a type that matches none of the
			// cases leaves every field unchanged.
			switch (recipe.getRecipeType()) {
				case HipsterRecipe.brew_type_free:
					// An empty slot gets a new empty recipe with the source's number. It is
					// painted but not checked, so start and save keep their state until
					// `enableStart_SaveButtons` runs.
					theEmptyRecipe = new Empty_Recipe(recipe.getRecipeNumber());
					theBatchRecipe = null;
					theSingleRecipe = null;
					theColdBrewRecipe = null;
					theRecipe = theEmptyRecipe;
					// Set the values and checks the recipe
					theRecipe.setActive(recipe.isActive());
					recipe_Values(theEmptyRecipe);
					break;
				case HipsterRecipe.brew_type_batch:
					// A temporary batch recipe is built with slot 1 only so that `clone` can be
					// called on it. The returned clone, built from the source's line, is what gets
					// stored.
					theBatchRecipe = (Batch_Recipe) new Batch_Recipe(1)
							.clone(recipe.getRecipeLine());
					theEmptyRecipe = null;
					theSingleRecipe = null;
					theColdBrewRecipe = null;
					theRecipe = theBatchRecipe;
					// The active flag is copied from the source explicitly, after the clone.
					theRecipe.setActive(recipe.isActive());
					// Set the values and checks the recipe
					recipe_Values(theBatchRecipe);
					// The checks run after painting, so colours and the start and save state match
					// the values now on screen.
					checkValues(theBatchRecipe);
					break;
				case HipsterRecipe.brew_type_single:
					theSingleRecipe = (Single_Recipe) new Single_Recipe(1)
							.clone(recipe.getRecipeLine());
					theBatchRecipe = null;
					theEmptyRecipe = null;
					theColdBrewRecipe = null;
					theRecipe = theSingleRecipe;
					theRecipe.setActive(recipe.isActive());
					recipe_Values(theSingleRecipe);
					checkValues(theSingleRecipe);
					break;
				case HipsterRecipe.brew_type_coldbrew:
					theColdBrewRecipe = (ColdBrew_Recipe) new ColdBrew_Recipe(
							1).clone(recipe.getRecipeLine());
					theBatchRecipe = null;
					theEmptyRecipe = null;
					theSingleRecipe = null;
					theRecipe = theColdBrewRecipe;
					theRecipe.setActive(recipe.isActive());
					recipe_Values(theColdBrewRecipe);
					checkValues(theColdBrewRecipe);
					break;
			}
		} catch (HipsterException e) {
			// Failures are caught here and not rethrown, so callers such as Paste and the type
			// buttons carry on. Fields assigned before the failure keep their new values.
			e.getHipsterError().toString();
		} catch (Exception e) {
			e.toString();
		}
	}

}
