/*
 * Plain holder for a card: a name, an image resource id, and two int flags, isturned and isfav,
 * each with a getter and setter. All fields are package-private and start as null or zero.
 */
package net.jalvilio.rupeecounter.dummy;

public class Category {

 String cardName;
    int imageResourceId, isturned, isfav;

    public String getCardName() {
        return cardName;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getIsfav() {
        return isfav;
    }

    public int getIsturned() {
        return isturned;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public void setIsturned(int isturned) {
        this.isturned = isturned;
    }
}
