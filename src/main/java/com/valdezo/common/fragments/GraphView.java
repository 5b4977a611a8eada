/*
 * Plots brewing telemetry from a list of StatePacket samples as line charts on an Android View,
 * with a temperature grid, a legend and the batch recipe's settings below the chart. setRecipe
 * stores the recipe and samples and asks for a redraw. onDraw then recomputes the layout from the
 * canvas size, draws the frame, legend and recipe text, picks a time range, and maps each sample
 * to x by time and to y by temperature, stage or flow. The isAdmin field is shared by onDraw, the
 * legend and toggleMode, and switches between a reduced view and a full view of every curve over
 * the whole list.
 */
package com.valdezo.common.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valdezo.common.eth.pcb.udp.StatePacket;
import com.valdezo.common.hipster.Batch_Recipe;
import com.valdezo.common.hipster.HipsterRecipe;

import java.util.Iterator;
import java.util.List;

public class GraphView extends View {

    public static final boolean ADMIN=false;

    /**
     * Each curve has its own paint. Gray and white use 1 px strokes for the grid, axes and labels,
     * and the data colours use 2 px. All text is 20 px.
     */
    private final Paint paint_red = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_blue = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_green = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_white = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_gray = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_yel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_cyan = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint_magenta = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Canvas width and height, refreshed by calcMaxMin on every draw and used to place the legend
     * and recipe text.
     */
    int graphWith=0;
    int graphHeight=0;
    int yMax=0, xMax=0;
    /**
     * calcMaxMin overwrites every margin at the start of each draw, so these initial values only
     * matter before the first onDraw.
     */
    int marginXLeft=60, marginXRight=10, marginYTop=30, marginYBottom=0/3;
    /**
     * Top of the temperature axis in degrees. Every y mapping divides by it, so a reading equal to
     * tempMax lands exactly on the top of the plot area.
     */
    int tempMax=130;
    /**
     * When true, all curves are plotted over the whole sample list. When false, only the inlet
     * temperature is drawn between the stage-8 and stage-11 transitions. onDraw can force it to
     * true when those transitions are not found.
     */
    boolean isAdmin=false;
    /**
     * Previous plotted point of each curve. onDraw reads these to draw a segment from the last
     * in-range sample to the current one.
     */
    int lastX=0;
    int lastYTempHat=0;
    int lastYTempB1=0;
    int lastYTempB2=0;
    int lastYTempIn=0;
    int lastYFlow=0;
    int lastYTFlow=0;
    int lastYTBState=0;
    /**
     * Macro count of the previous in-range sample. It is used to draw the red stage markers only
     * on entry into stage 8 or 10.
     */
    int last_mode=0;

    List<StatePacket> theStateList=null;
    HipsterRecipe theRecipe=null;

    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Gives each paint a colour, stroke width and text size. Every constructor calls it, so the
     * paints are ready before the first onDraw.
     */
    public void init() {
        paint_green.setColor(Color.GREEN);
        paint_green.setStrokeWidth(2);
        paint_green.setTextSize(20);

        paint_red.setColor(Color.RED);
        paint_red.setStrokeWidth(2);
        paint_red.setTextSize(20);

        paint_gray.setColor(Color.GRAY);
        paint_gray.setStrokeWidth(1);
        paint_gray.setTextSize(20);

        paint_yel.setColor(Color.YELLOW);
        paint_yel.setStrokeWidth(2);
        paint_yel.setTextSize(20);

        paint_cyan.setColor(Color.CYAN);
        paint_cyan.setStrokeWidth(2);
        paint_cyan.setTextSize(20);

        paint_magenta.setColor(Color.MAGENTA);
        paint_magenta.setStrokeWidth(2);
        paint_magenta.setTextSize(20);

        paint_white.setColor(Color.WHITE);
        paint_white.setStrokeWidth(1);
        paint_white.setTextSize(20);

        paint_blue.setColor(Color.BLUE);
        paint_blue.setStrokeWidth(2);
        paint_blue.setTextSize(20);
    }

    /**
     * Draws the axes from the bottom-left corner, gray grid lines labelled every 10 degrees, and a
     * legend under the plot. Example: with tempMax 130 the loop runs i = 1 to 12, and with yMax
     * 570 the 50-degree line sits 570*50/130 = 219 px above the x axis.
     */
    protected void drawGraphBorders(Canvas canvas) {

        // draw y-axis
        canvas.drawLine(marginXLeft, canvas.getHeight() - marginYBottom, marginXLeft, canvas.getHeight() - marginYBottom - yMax, this.paint_white);
        // draw x-axis
        canvas.drawLine(marginXLeft, canvas.getHeight()-marginYBottom, marginXLeft + xMax, canvas.getHeight()-marginYBottom, this.paint_white);

        // draw marks and measures
        for (int i=1; i< (tempMax / 10); i++) {
            canvas.drawLine(marginXLeft - 5, canvas.getHeight() - marginYBottom - yMax*10*i/tempMax, xMax + marginXLeft + 5, canvas.getHeight() - marginYBottom - yMax * 10 *i/tempMax, paint_gray);
            canvas.drawText(new Integer(i*10).toString(), marginXLeft - 50, canvas.getHeight() - marginYBottom - yMax*10*i/tempMax, paint_gray);
        }

        // Chooses a compact two-column legend for short canvases. Since yMax is about 2H/3 - 30,
        // this holds for heights below about 840 px. For example, at H = 600 yMax is 370 and 600 <
        // 680, while at H = 900 the single-column layout is used.
        if(graphHeight < yMax+310) {
            // draw legend
            canvas.drawLine(graphWith / 2 - 30, yMax + 100, graphWith / 2 + 70, yMax + 100, paint_red);
            canvas.drawLine(graphWith / 2 - 30, yMax + 130, graphWith / 2 + 70, yMax + 130, paint_blue);
            canvas.drawLine(graphWith / 2 - 30, yMax + 160, graphWith / 2 + 70, yMax + 160, paint_yel);
            canvas.drawText("Temp HAT", graphWith / 2 + 90, yMax + 110, paint_red);
            canvas.drawText("Temp In", graphWith / 2 + 90, yMax + 140, paint_blue);
            if(isAdmin) {
                canvas.drawText("Brew stage", graphWith / 2 + 90, yMax + 170, paint_yel);
                canvas.drawLine(graphWith / 2 - 30, yMax + 190, graphWith / 2 + 70, yMax + 190, paint_cyan);
                canvas.drawLine(graphWith / 2 + 210, yMax + 100, graphWith / 2 + 310, yMax + 100, paint_white);
                canvas.drawLine(graphWith / 2 + 210, yMax + 130, graphWith / 2 + 310, yMax + 130, paint_magenta);
                canvas.drawLine(graphWith / 2 + 210, yMax + 160, graphWith / 2 + 310, yMax + 160, paint_green);
                canvas.drawText("Waterflow", graphWith/2+90, yMax+200, paint_cyan);
                canvas.drawText("Target flow", graphWith/2+330, yMax+110, paint_white);
                canvas.drawText("Temp Heater 1", graphWith / 2 + 330, yMax + 140, paint_magenta);
                canvas.drawText("Temp Heater 2", graphWith / 2 + 330, yMax + 170, paint_green);
            }
        }else{
            // draw legend
            canvas.drawLine(graphWith/2-30, yMax+100, graphWith/2+70, yMax+100, paint_red);
            canvas.drawLine(graphWith/2-30, yMax+130, graphWith/2+70, yMax+130, paint_blue);
            canvas.drawLine(graphWith / 2 - 30, yMax + 160, graphWith / 2 + 70, yMax + 160, paint_yel);
            canvas.drawText("Temp HAT", graphWith/2+90, yMax+110, paint_red);
            canvas.drawText("Temp In", graphWith/2+90, yMax+140, paint_blue);
            canvas.drawText("Brew stage", graphWith/2+90, yMax+170, paint_yel);
            if(isAdmin) {
                canvas.drawLine(graphWith / 2 - 30, yMax + 190, graphWith / 2 + 70, yMax + 190, paint_cyan);
                canvas.drawLine(graphWith / 2 - 30, yMax + 220, graphWith / 2 + 70, yMax + 220, paint_white);
                canvas.drawLine(graphWith / 2 - 30, yMax + 250, graphWith / 2 + 70, yMax + 250, paint_magenta);
                canvas.drawLine(graphWith / 2 - 30, yMax + 280, graphWith / 2 + 70, yMax + 280, paint_green);
                canvas.drawText("Waterflow", graphWith/2+90, yMax+200, paint_cyan);
                canvas.drawText("Target flow", graphWith/2+90, yMax+230, paint_white);
                canvas.drawText("Temp Heater 1", graphWith/2+90, yMax+260, paint_magenta);
                canvas.drawText("Temp Heater 2", graphWith/2+90, yMax+290, paint_green);
            }
        }
    }

    /**
     * Derives the plot area from the canvas size. Example: for a 1200 x 900 canvas, marginYBottom
     * = 300, yMax = 900 - 30 - 300 = 570 and xMax = 1200 - 60 - 10 = 1130. The lower third of the
     * canvas is left for the legend and recipe text.
     */
    private void calcMaxMin(Canvas canvas) {
        graphHeight = canvas.getHeight();
        graphWith = canvas.getWidth();
        yMax=0;
        xMax=0;
        marginXLeft=60;
        marginXRight=10;
        marginYTop=30;
        marginYBottom=graphHeight/3;
        tempMax=130;
        yMax=graphHeight-marginYTop-marginYBottom;
        xMax=graphWith-marginXLeft-marginXRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<StatePacket> it;
        StatePacket entry=null;
        int i=0;
        int lastMacroCount=0;
        int yTempHat=0;
        int yTempB1=0;
        int yTempB2=0;
        int yTempIn=0;
        int yBrewState=0;
        int yFlow=0;
        int yTFlow=0;
        int x=0;
        int minute=0;
        int last_minute=0;
        long first_start_timestamp=0;
        long last_end_timestamp=0;
        int p1_start=0;
        float last_percent=0;
        int marker_half_width=0;

        try {
            // The layout must be computed first, because the borders, legend and recipe text all
            // read yMax, xMax and the margins.
            calcMaxMin(canvas);

            drawGraphBorders(canvas);

            writeRecipedata(canvas);

            // With no samples, only the frame, legend and recipe text are shown.
            if (this.theStateList == null) {
                return;
            }
            if (this.theStateList.size()==0) {
                return;
            }

            it = this.theStateList.iterator();

            // First pass, which only finds the time range. In the reduced view, the range starts
            // where the macro count rises to 8 and ends where it rises to 11. A later rise
            // overwrites an earlier one, so the last occurrence wins. In the full view, the range
            // is the first to the last sample.
            while(it.hasNext()) {
                entry=it.next();

                // start of the plotted range
                if( (lastMacroCount<8) && (entry.getMacroCount()==8) && (!isAdmin)) {
                    first_start_timestamp = entry.getTimeStamp();
                }

                // end of the plotted range
                if( (lastMacroCount<11) && (entry.getMacroCount()==11) && (!isAdmin)) {
                    last_end_timestamp = entry.getTimeStamp();
                }
                if(isAdmin && (first_start_timestamp==0)){
                    first_start_timestamp = entry.getTimeStamp();
                }

                if(isAdmin && !it.hasNext()){
                    last_end_timestamp = entry.getTimeStamp();
                }
                // lastMacroCount holds the previous entry's macro count. After this
                // loop it keeps the final entry's count, and the second loop never updates it.
                lastMacroCount = entry.getMacroCount();
            }
            // If no stage-8 rise was found, the first sample becomes the start, and the view is
            // switched to the full plot so the whole list is still drawn.
            if(first_start_timestamp==0) {
                StatePacket firstEntry = this.theStateList.iterator().next();
                if(firstEntry!=null){
                    first_start_timestamp=firstEntry.getTimeStamp();
                    isAdmin=true;
                }
            }
            // After the first loop, entry is the final sample, so its timestamp becomes the end
            // whenever no stage-11 rise was seen.
            if(last_end_timestamp==0){
                last_end_timestamp=entry.getTimeStamp();
                isAdmin=true;
            }

            it = this.theStateList.iterator();
            // The start point is reset to the lower-left corner of the plot. The i > 0 check below
            // also keeps stale values from the previous draw from being joined to the first
            // in-range point.
            lastX=marginXLeft;
            lastYTempHat=canvas.getHeight()-marginYBottom;
            lastYTBState=canvas.getHeight()-marginYBottom;

            i=0;
            // Length of the range in whole seconds, which is the denominator of the x mapping.
            int second_in_diff=(int)(last_end_timestamp-first_start_timestamp)/1000;

            while(it.hasNext()) {
                entry=it.next();

                if( (entry.getTimeStamp()>=first_start_timestamp) && (entry.getTimeStamp()<=last_end_timestamp) ) {

                    // x is proportional to the whole seconds since the range start. Example: with
                    // a 600 s range and xMax 1130, a sample at 150 s gives 60 + 1130*0.25 = 342.
                    x = marginXLeft+(int)( (float)xMax*((float)((int)(entry.getTimeStamp()-first_start_timestamp)/1000)/(float)second_in_diff)  );
                    // A temperature t maps to yMax*t/130 above the x axis. Example: 65 degrees
                    // with yMax 570 gives 285 px, so y = 900 - 285 - 300 = 315.
                    yTempIn=graphHeight-(int)(yMax*(10.0F*entry.getActTemp0()) / (10*tempMax))-marginYBottom;
                    yTempB1=graphHeight-(int)(yMax*(10.0F*entry.getActTemp1()) / (10*tempMax))-marginYBottom;
                    yTempB2=graphHeight-(int)(yMax*(10.0F*entry.getActTemp2()) / (10*tempMax))-marginYBottom;
                    yTempHat=graphHeight-(int)(yMax*(10.0F*entry.getActTemp3()) / (10*tempMax))-marginYBottom;
                    // The stage scale divides yMax into tempMax*2/10 = 26 steps. Example: macro
                    // count 8 with yMax 570 gives 8*570/26 = 175 px above the axis.
                    yBrewState=graphHeight-entry.getMacroCount()*yMax/(tempMax*2/10)-marginYBottom;
                    // Flow is scaled by yMax*flow/13, so a flow of 1.0 sits at the same height as
                    // 10 degrees, and 6.5 reaches half the plot.
                    yFlow=graphHeight-(int)(yMax*(100.0F*entry.getCurrentFlow() / (10*tempMax)))-marginYBottom;
                    yTFlow=graphHeight-(int)(yMax*(100.0F*entry.getTargetFlow() / (10*tempMax)))-marginYBottom;

                    // The first in-range sample only sets the starting point. Segments begin from
                    // the second one.
                    if(i>0) {
                        // The inlet temperature is the only curve drawn in the reduced view. The
                        // heater, stage and flow curves appear only when isAdmin is true.
                        canvas.drawLine(lastX, lastYTempIn, x, yTempIn, paint_blue /*temp0*/);
                        if(isAdmin) {
                            canvas.drawLine(lastX, lastYTBState, x, yBrewState, paint_yel);
                            canvas.drawLine(lastX, lastYTempHat, x, yTempHat, paint_red);
                            canvas.drawLine(lastX, lastYFlow, x, yFlow, paint_cyan);
                            canvas.drawLine(lastX, lastYTFlow, x, yTFlow, paint_white);
                            canvas.drawLine(lastX, lastYTempB1, x, yTempB1, paint_magenta);
                            canvas.drawLine(lastX, lastYTempB2, x, yTempB2, paint_green);
                        }
                    }

                    // Whole minutes since the range start. A labelled cyan tick is drawn each time
                    // this value changes. Because last_minute starts at 0, the first tick appears
                    // at minute 1.
                    minute = (int)(entry.getTimeStamp()-first_start_timestamp)/1000/60;
                    if(minute!=last_minute) {
                        canvas.drawLine(x, graphHeight - marginYBottom + 10, x, marginYTop, paint_cyan);
                        canvas.drawText(new Integer(minute).toString(), x - 5, graphHeight - marginYBottom + 30, paint_cyan);
                    }

                    // A gray vertical line is drawn for each stage-8 sample only when the list's
                    // final sample is also stage 8, because lastMacroCount keeps the final count
                    // from the first pass.
                    if( (entry.getMacroCount()==8) && (entry.getMacroCount()==lastMacroCount)){
                        canvas.drawLine(x, canvas.getHeight() - marginYBottom, x, marginYTop, paint_gray);
                    }else if( (entry.getMacroCount()==10) || (entry.getMacroCount()==9)){
                        if(entry.getMacroCount()==10) {
                            // Counts stage-10 samples so that the P1 label is drawn only at the
                            // first one.
                            p1_start++;
                            if(p1_start==1) {
                                canvas.drawLine(x, canvas.getHeight() - marginYBottom + 30, x, marginYTop, paint_gray);
                                canvas.drawText("P1", x - 10, graphHeight - marginYBottom + 50, paint_gray);
                            }
                        }
                        // P2 is marked where the sample percent first crosses 60 while in stage 9
                        // or 10. last_percent holds the previous in-range sample's value.
                        if((last_percent<60) && (entry.getPercent()>=60)){
                            canvas.drawLine(x, canvas.getHeight() - marginYBottom + 30, x, marginYTop, paint_gray);
                            canvas.drawText("P2", x - 10, graphHeight - marginYBottom + 50, paint_gray);
                        }
                    }

                    // Half-width of the stage-10 marker, which is one thirtieth of the plot width.
                    // For example, with xMax 1130 this is 37 px.
                    marker_half_width=xMax/30;

                    // Reduced view only. Entering stage 8 draws a short horizontal tick at the
                    // current HAT temperature height. Entering stage 10 draws a T-shaped mark with
                    // a downward stem.
                    if (entry.getMacroCount()==8 && last_mode!=8 && !isAdmin) {
                        canvas.drawLine(x, yTempHat, x + 30, yTempHat, paint_red);
                    }
                    else if (entry.getMacroCount()==10 && last_mode!=10 && !isAdmin) {
                        canvas.drawLine(x - marker_half_width, yTempHat, x + marker_half_width, yTempHat, paint_red);
                        canvas.drawLine(x, yTempHat, x, yTempHat + marker_half_width, paint_red);
                    }
                    // These updates stay inside the range check, so samples outside the range
                    // never become the start of a segment.
                    last_mode=entry.getMacroCount();
                    last_percent=entry.getPercent();
                    lastX=x;
                    lastYTempHat=yTempHat;
                    lastYTBState=yBrewState;
                    lastYFlow=yFlow;
                    lastYTFlow=yTFlow;
                    lastYTempB1=yTempB1;
                    lastYTempB2=yTempB2;
                    lastYTempIn=yTempIn;
                    i++;
                    last_minute=minute;
                }
            }
        } catch (Exception e) {
            // Any failure while plotting ends the curves early, but the view still draws the
            // recipe text and borders below.
            e.printStackTrace();
        }

        // The recipe text and borders are drawn again after the curves, so they appear on top of
        // the data lines.
        if(this.theRecipe != null) {
            writeRecipedata(canvas);
            drawGraphBorders(canvas);
        }
    }

    /**
     * Replaces the recipe and samples, returns to the reduced view, and asks for a redraw. Any
     * full-plot mode forced by an earlier draw is cleared here.
     */
    public void setRecipe(HipsterRecipe recipe, List<StatePacket> data){
        isAdmin=false;
        this.theRecipe = recipe;
        this.theStateList = data;
        this.invalidate();
    }

    /**
     * Writes the recipe settings under the plot, using a compact or a labelled layout with the
     * same height test as the legend. Only batch recipes are shown, and they are cast to
     * Batch_Recipe to read their fields.
     */
    protected void writeRecipedata(Canvas canvas) {
        Batch_Recipe theBatchRecipe=null;

        if(this.theRecipe == null){
            return;
        }

        if(this.theRecipe.getRecipeType()==HipsterRecipe.brew_type_batch) {
            theBatchRecipe = (Batch_Recipe)this.theRecipe;

            if(graphHeight < yMax+310) {
                // Headline
                canvas.drawText("Recipedata", marginXLeft, yMax + 100, paint_white);

                // Recipename
                canvas.drawText(theBatchRecipe.getRecipeName(), marginXLeft, yMax + 130, paint_gray);

                // Water,Coffee,Ratio
                canvas.drawText(String.format("%d ml-%d g-%d g/l", theBatchRecipe.getWaterAmount(), theBatchRecipe.getCoffeeAmount(), theBatchRecipe.getCoffeeWaterRatio()), marginXLeft, yMax + 160, paint_gray);

                // Temps
                canvas.drawText(String.format("%d°-%d°-%d°", theBatchRecipe.getTemp0(), theBatchRecipe.getTemp1(), theBatchRecipe.getTemp2()), marginXLeft, yMax + 190, paint_gray);

                // Pre-brew percent, delay, pulses
                canvas.drawText(String.format("%d%%-%d s-%d", theBatchRecipe.getPreBrewPercent(), theBatchRecipe.getPreBrewDelay(), theBatchRecipe.getBrewPulses()), marginXLeft, yMax + 220, paint_gray);
            }else{
                // Recipename
                canvas.drawText("Recipename", marginXLeft, yMax+100, paint_white);
                canvas.drawText(theBatchRecipe.getRecipeName(), marginXLeft, yMax+130, paint_gray);

                // Headline
                canvas.drawText("Water-Coffee-Ratio", marginXLeft, yMax+160, paint_white);
                canvas.drawText(String.format("%d ml-%d g-%d g/l", theBatchRecipe.getWaterAmount(), theBatchRecipe.getCoffeeAmount(), theBatchRecipe.getCoffeeWaterRatio()), marginXLeft, yMax+190, paint_gray);

                // Headline
                canvas.drawText("T.PBf-T.Bf2-T.Bf3", marginXLeft, yMax+220, paint_white);
                canvas.drawText(String.format("%d°-%d°-%d°", theBatchRecipe.getTemp0(), theBatchRecipe.getTemp1(), theBatchRecipe.getTemp2()), marginXLeft, yMax+250, paint_gray);

                // Headline
                canvas.drawText("PBf%-PBf.Delay-Pulses", marginXLeft, yMax+280, paint_white);
                canvas.drawText(String.format("%d%%-%d s-%d", theBatchRecipe.getPreBrewPercent(), theBatchRecipe.getPreBrewDelay(), theBatchRecipe.getBrewPulses()), marginXLeft, yMax+300, paint_gray);
            }
        }
    }

    /**
     * Flips between the reduced and full plot and asks for a redraw. The next onDraw may switch
     * back to the full plot if the stage transitions are missing.
     */
    public void toggleMode() {
        if (isAdmin){
            isAdmin=false;
            this.invalidate();
        }else {
            isAdmin=true;
            this.invalidate();
        }
    }
}
