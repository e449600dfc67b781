package ru.rentazo.ukmobile.ui.task.file;

/**
 * Implemented by the file row and passed to the player, which switches the row's icon or progress.
 */
public interface IInstallable {

    // 0 - visible image;
    // 1 - visible progress;
    // 2, 3 - visible play image; other - visible doc image.
    void setState(int number);

}
